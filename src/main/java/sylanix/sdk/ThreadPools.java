/*
 * Lazily builds one shared ThreadPoolExecutor for background work, with 3 core threads growing to
 * 5, 60-second keep-alive, a queue of 10, and threads named "Task:" plus a global counter at
 * priority 5.
 */
package sylanix.sdk;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    private static int threadPriority = 5;
    private static int corePoolSize = 3;
    private static int maxPoolSize = 5;
    private static int keepAliveSeconds = 60;
    private static final AtomicInteger threadCounter = new AtomicInteger();

    private static ThreadPoolExecutor pool;

    /**
     * synchronized makes the lazy creation happen once; the static settings are read only at that
     * first call.
     */
    public synchronized static ThreadPoolExecutor getPool() {
        if (pool == null) {
            pool = createPool(threadPriority, corePoolSize, maxPoolSize, keepAliveSeconds, 10);
        }
        return pool;
    }

    /**
     * Capacity above zero bounds the queue, zero or less leaves it unbounded. ThreadPoolExecutor
     * adds threads past core only when the queue is full: with 3, 5 and 10 and all threads busy,
     * tasks 4 to 13 queue, 14 and 15 start threads four and five, and the 16th is rejected.
     */
    public static ThreadPoolExecutor createPool(int priority, int core, int maxSize, int keepAlive, int capacity) {
        BlockingQueue<Runnable> q;
        if (capacity > 0) {
            q = new LinkedBlockingQueue<Runnable>(capacity);
        } else {
            q = new LinkedBlockingQueue<Runnable>();
        }
        ThreadFactory factory = new NamedThreadFactory(priority);
        return new ThreadPoolExecutor(core, maxSize, keepAlive, TimeUnit.SECONDS, q, factory);
    }

    static class NamedThreadFactory implements ThreadFactory {

        private int priority;

        public NamedThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            // The counter is static and shared by every factory, so thread names stay unique
            // across pools; the first thread is "Task:0".
            int value = threadCounter.getAndIncrement();
            Thread t = new Thread(r, "Task:" + value);
            t.setPriority(this.priority);
            return t;
        }
    }
}
