/*
 * Queues each posted event with its key and schedules itself on the host EventBus executor. Every
 * post therefore leads to one run, and each run delivers one queued event through the host.
 */
package unnamed;

public class EventPoster implements Runnable, Poster {
   public final EventBus host;
   public final NodeQueue queue;

   public EventPoster(EventBus host) {
      this.host = host;
      this.queue = new NodeQueue();
   }

   @Override
   public void post(RequestKey key, Object event) {
      PendingEvent pending = PendingEvent.obtain(key, event);
      this.queue.enqueue(pending);
      this.host.executor.execute(this);
   }

   @Override
   public void run() {
      PendingEvent pending = this.queue.dequeue();
      if (pending != null) {
         this.host.deliver(pending);
      } else {
         // Each post enqueues before it calls execute, so a run that finds the queue empty means
         // runs and posts have fallen out of step.
         throw new IllegalStateException("No pending post available");
      }
   }
}
