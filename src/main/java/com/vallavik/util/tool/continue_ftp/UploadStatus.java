package com.vallavik.util.tool.continue_ftp;

/**
 * Result of a resumable upload, covering directory creation, new or resumed transfer, and deleting
 * the remote file.
 */
public enum UploadStatus 
{ 
    Create_Directory_Fail,    //create directory fail
    Create_Directory_Success,   //create directory success
    Upload_New_File_Success,   //upload new file success
    Upload_New_File_Failed,   //upload new file failed
    File_Exits,   //file already exists
    Remote_Bigger_Local,   //remote file bigger than local file
    Upload_From_Break_Success,   //upload from break success
    Upload_From_Break_Failed,   //upload from break failed
    Delete_Remote_Faild();   //delete remote failed
}
