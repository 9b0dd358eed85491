/*
 * Stands in for xUtils (org.xutils.ex.DbException): the checked error of DbManager.
 */
package org.xutils.ex;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
