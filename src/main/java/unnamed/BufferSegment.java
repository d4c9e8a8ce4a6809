/*
 * Manages fixed 8192-byte segments that link into a circular doubly linked list and moves bytes
 * between them. Each segment's readable bytes run from pos up to limit. pop unlinks a segment and
 * hands back its successor, and push inserts a segment right after this one. writeTo appends bytes
 * to another segment, first shifting that segment's unread bytes to the front if they would not
 * fit. The copy constructors reuse an existing array, so the new segment is marked as shared and
 * not the owner, and a source segment is also flagged as shared.
 */
package unnamed;

import javax.annotation.Nullable;

public final class BufferSegment {

    public final byte[] data;

    public int pos;

    public int limit;

    public boolean owner;

    public boolean shared;

    public BufferSegment next;

    public BufferSegment prev;

    public BufferSegment() {
        this.data = new byte[8192];
        this.owner = true;
        this.shared = false;
    }

    public BufferSegment(BufferSegment data) {
        byte[]bytes=data.data;
        int start=data.pos;
        int end=data.limit;
        this.data=bytes;
        this.pos=start;
        this.limit=end;
        this.owner = false;
        this.shared = true;
        data.shared = true;
    }

    public BufferSegment(byte[] data, int pos, int limit) {
        this.data=data;
        this.pos=pos;
        this.limit=limit;
        this.owner = false;
        this.shared = true;
    }

    @Nullable
    public BufferSegment pop() {
        // r is null only when next points back to this segment, meaning it was the only one in the
        // ring; the links are then cleared so the detached segment holds no stale neighbours.
        BufferSegment r = this.next != this ? this.next : null;
        this.prev.next = this.next;
        this.next.prev = this.prev;
        this.next = null;
        this.prev = null;
        return r;
    }

    public BufferSegment push(BufferSegment segment) {
        segment.prev = this;
        segment.next = this.next;
        this.next.prev = segment;
        this.next = segment;
        return segment;
    }

    public void writeTo(BufferSegment sink,int byteCount){
        if (!sink.owner){
            throw new IllegalArgumentException();
        }
        int sinkLimit=sink.limit;
        // Example: sink pos=100, limit=8150, byteCount=60 gives 8210 > 8192. The 8050 unread bytes
        // move to index 0, limit becomes 8050, and the 60 new bytes then end at 8110.
        if (sinkLimit+byteCount>8192){
            // A shared sink's array is also read through another segment, so its bytes cannot be
            // moved.
            if (sink.shared){
                throw new IllegalArgumentException();
            }
            int sinkPos=sink.pos;
            if (sinkLimit+byteCount-sinkPos>8192
            ){
                throw new IllegalArgumentException();
            }
            byte[]buffer=sink.data;
            System.arraycopy(buffer, sinkPos, buffer, 0, sinkLimit - sinkPos);
            sink.limit-=sink.pos;
            sink.pos=0;
        }
            System.arraycopy(this.data,this.pos,sink.data,sink.limit,byteCount);
            sink.limit+=byteCount;
            this.pos+=byteCount;
    }
}
