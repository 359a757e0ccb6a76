// Stand-in for xUtils 2 (com.lidroid.xutils) DbException: thrown by DbUtils when a SQLite or reflection step fails.
package com.lidroid.xutils.exception;

/**
 * xUtils's DbException extends its BaseException; this one extends Exception directly.
 */
public class DbException extends Exception {

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
