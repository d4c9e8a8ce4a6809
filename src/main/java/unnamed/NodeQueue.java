/*
 * Singly linked FIFO of QueueNode, with every method synchronized on the queue. Invariant: head is
 * null exactly when tail is null.
 */
package unnamed;

public final class NodeQueue {

    public QueueNode head;

    public QueueNode tail;

    /**
     * A present head without a tail breaks the invariant, so enqueue throws instead of relinking.
     * notifyAll wakes any thread waiting on this queue's monitor.
     */
    public synchronized void enqueue(QueueNode value) {
        if (tail != null) {
            tail.next = value;
            tail = value;
        } else if (head != null) {
            throw new IllegalStateException("Head present, but no tail");
        } else {
            tail = value;
            head = tail;
        }
        notifyAll();
    }

    /**
     * Returns null when empty. Clearing tail after the last node is removed keeps the head/tail
     * invariant, so the next enqueue takes the empty branch.
     */
    public synchronized QueueNode dequeue() {
        QueueNode front = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
        }
        return front;
    }
}
