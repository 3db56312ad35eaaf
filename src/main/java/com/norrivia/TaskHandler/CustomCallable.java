/*
 * Extends Callable with hooks to prepare the UI and receive the computed result.
 */
package com.norrivia.TaskHandler;

import java.util.concurrent.Callable;

public interface CustomCallable<R> extends Callable<R> {
    void setDataAfterLoading(R r);

    void setUiForLoading();
}
