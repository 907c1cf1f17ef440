package com.vallavik.util.http.smart_upload;

/**
 * <p>
 * This class is a specific exception to handle the SmartUpload errors. The
 * <code>SmartUploadException</code> extends <code>Exception</code> class,
 * therefore all its attributes and methods.
 * </p>
 *
 */
public class SmartUploadException extends Exception {

    /**
     * For serialization.
     */
    static final long serialVersionUID = 0;

    /**
     * Constructor.
     *
     * @param desc
     *            Description of the exception.
     */
    SmartUploadException(String desc) {
        // The constructor is package-private, so only this package can raise this exception.
        super(desc);
    }
}
