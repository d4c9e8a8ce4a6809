/*
 * Pairs a task with the exception it ended with, if any, and pools spare instances the same way as
 * requests: a static stack of at most fifty guarded by poolLock, filled by recycle and drained by
 * obtain.
 */
package cn.aldevia.sdk.core.bridge;

import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.task.Task;

public class OperationResponse
{
    public OperationResponse(Task task, XLinkCoreException exception)
    {
        this.task = task;
        this.exception = exception;
    }

    public OperationResponse next; // 指向下一个对象
    public static final Object poolLock = new Object(); // 对象池的对象锁
    public static OperationResponse poolHead; // 对象池头
    public static int poolSize;
    public static final int MAX_POOL_SIZE = 50; // 最大对象池大小

    public Task task;

    public XLinkCoreException exception;
    public boolean isRecycled;

    public boolean hasException()
    {
        return this.exception != null;
    }

    public void recycle()
    {
        if(this.isRecycled)
            return;

        // Set before the fields are cleared, so a second recycle returns at the check above and
        // never links the object in twice.
        this.isRecycled = true;
        this.task = null;
        this.exception = null;
        synchronized(poolLock)
        {
            if(poolSize < MAX_POOL_SIZE)
            {
                this.next = poolHead;
                poolHead = this;
                ++poolSize;
            }
        }
    }

    public static OperationResponse obtain(Task task, XLinkCoreException exception)
    {
        synchronized(poolLock)
        {
            if(poolHead != null)
            {
                OperationResponse response = poolHead;
                poolHead = response.next;
                response.next = null;
                // Reused responses come back with isRecycled true, so recycle on them does
                // nothing; only instances built by the constructor start false.
                response.isRecycled = true;
                response.task = task;
                response.exception = exception;
                --poolSize;
                return response;
            }
        }
        return new OperationResponse(task, exception);
    }

    public static OperationResponse obtain()
    {
        return obtain(null, null);
    }
}
