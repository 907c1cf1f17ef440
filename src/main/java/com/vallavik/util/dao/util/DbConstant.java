/*
 * Shared constants: database type names compared against the type held in DbBean, lower-case
 * operation names, a batch size limit, a marker used as a HashMap key, and the default
 * configuration file name that TableDaoFactory passes to DbOfMySql.
 */
package com.vallavik.util.dao.util;

/**
 * DB一些常用的常量
 */
public class DbConstant {
    /**
     * sqlite
     */
    public static final String DB_TYPE_SQLITE                  = "sqlite";
    /**
     * mysql
     */
    public static final String DB_TYPE_MYSQL                  = "mysql";
    /**
     * oracle
     */
    public static final String DB_TYPE_ORACLE                  = "oracle";
    /**
     * sqlserver
     */
    public static final String DB_TYPE_SQLSERVER               = "sqlserver";
    /**
     * 数据库操作类型
     */
    public static final String OPERATE_TYPE_INSERT             = "insert";
    /**
     * These are the same lower-case verbs that TableSqlUtil writes at the start of its statements.
     */
    public static final String OPERATE_TYPE_DELETE             = "delete";
    public static final String OPERATE_TYPE_SELECT             = "select";
    public static final String OPERATE_TYPE_UPDATE             = "update";
    /**
     * 最大批量数
     */
    public static final int    MAX_COUNT_OF_BATCH                = 500;
    /**
     * 用于HashMap key的标记
     */
    public static final String INDEX_KEY                    = "index_key";
    /**
     * 默认的数据库配置文件
     */
    public static final String DEFAULT_CONFIG_FILE_NAME     = "db.xml";
}
