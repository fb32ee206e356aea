/* Stand-in for the GeTui push SDK (com.igexin.sdk): debug log hook. */
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String message);
}
