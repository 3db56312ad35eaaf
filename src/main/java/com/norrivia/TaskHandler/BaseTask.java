package com.norrivia.TaskHandler;

/**
 * A task for TaskRunner. Setting up the loading UI does nothing unless a subclass adds to it.
 */
public abstract class BaseTask<R> implements CustomCallable<R> {
    @Override
    public void setUiForLoading() {
    }
}
