/*
 * A ByteString view over the leading segments of a Buffer that shares their byte arrays without
 * copying them. The constructor marks each segment it uses as shared and fills directory with two
 * halves: the first holds each segment's cumulative end offset, and the second holds each
 * segment's start position in its array. getByte and both rangeEquals methods binary-search the
 * first half through segmentIndex, while most text conversions first copy everything into a plain
 * ByteString. Serialization also writes a plain ByteString.
 */
package unnamed;

import java.util.Arrays;

/** A ByteString that holds a reference to the underlying data segments. */
public final class SegmentedByteString extends ByteString {
  public final transient byte[][] segments;
  public final transient int[] directory;

  public SegmentedByteString(Buffer buffer, int byteCount) {
    super(null); // No single backing array; the data lives in the segments.

    Util.checkOffsetAndCount(buffer.size, 0, byteCount);

    // Walk through the buffer to count how many segments we'll need.
    int offset = 0;
    int segmentCount = 0;
    // The walk stops at the first segment whose end reaches byteCount, so any later segments are
    // left out, and it relies on the list holding at least byteCount bytes.
    for (BufferSegment s = buffer.head; offset < byteCount; s = s.next) {
      if (s.limit == s.pos) {
        throw new AssertionError("s.limit == s.pos"); // Empty data segments are not allowed.
      }
      offset += (s.limit - s.pos);
      segmentCount++;
    }

    // Walk through the buffer a second time to collect segments, limits, and pos.
    this.segments = new byte[segmentCount][];
    // Layout example: two segments of 3 and 5 bytes starting at positions 2 and 0, with byteCount
    // 8, give directory {3, 8, 2, 0}.
    this.directory = new int[segmentCount * 2];
    offset = 0;
    segmentCount = 0;
    for (BufferSegment s = buffer.head; offset < byteCount; s = s.next) {
      segments[segmentCount] = s.data;
      offset += (s.limit - s.pos);
      if (offset > byteCount) {
        offset = byteCount; // If byteCount lands inside a segment, truncate the limit.
      }
      directory[segmentCount] = offset;
      directory[segments.length + segmentCount] = s.pos;
      // The segment's array is now also referenced by this string.
      s.shared = true;
      segmentCount++;
    }
  }

  @Override public String utf8(){
    return toByteString().utf8();
  }
  
  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof ByteString) {
      ByteString that = (ByteString) o;
      return that.size() == size() && rangeEquals(0, that, 0, size());
    } else {
      return false;
    }
  }

  @Override public byte getByte(int pos) {
    // Rejects any pos outside 0 to size − 1, because the last cumulative offset is the total size.
    Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
    int segment = segmentIndex(pos);
    int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
    int segmentPos = directory[segments.length + segment];
    // With directory {3, 8, 2, 0} and pos 4, segment 1 is chosen, its offset is 3 and its pos is
    // 0, so the byte read is segments[1][1].
    return segments[segment][(pos - segmentOffset) + segmentPos];
  }

  @Override public String base64() {
    return toByteString().base64();
  }

  @Override public int hashCode() {
    int result = hash;
    // A hash of 0 is treated as not yet computed, so content that hashes to 0 is recomputed on
    // every call.
    if (result != 0) return result;

    result = 1;
    int s = 0;
    int segmentOffset = 0;
    for (int segmentCount = segments.length; s < segmentCount; s++) {
      byte[] segment = segments[s];
      int segmentPos = directory[segmentCount + s];
      int nextSegmentOffset = directory[s];
      int segmentSize = nextSegmentOffset - segmentOffset;
      int segmentLimit = segmentPos + segmentSize;
      for (int i = segmentPos; i < segmentLimit; i++) {
        // A 31-based polynomial over the bytes in order, carried across segment boundaries as if
        // they were one array.
        result = 31 * result + segment[i];
      }
      segmentOffset = nextSegmentOffset;
    }
    hash = result;
    return result;
  }

  @Override public boolean rangeEquals(
      int offset, ByteString other, int otherOffset, int byteCount) {
    if (offset < 0 || offset > size() - byteCount) return false;

    int segment = segmentIndex(offset);
    while (byteCount > 0) {
      int s = segment == 0 ? 0 : directory[segment - 1];
      // This simplifies to the end offset of the segment minus offset, capped by byteCount: with
      // directory {3, 8, ...}, offset 1 and byteCount 6, the first step compares 2 bytes and the
      // next compares 4.
      int segmentSize = Math.min(byteCount, (directory[segment] - s) + s - offset);
      // Converts the logical offset into an index in this segment's array by adding the segment's
      // start pos.
      int segmentOffset = directory[segments.length + segment] + offset - s;
      if (!other.rangeEquals(otherOffset, segments[segment], segmentOffset, segmentSize)) {
        return false;
      }
      offset += segmentSize;
      otherOffset += segmentSize;
      byteCount -= segmentSize;
      segment++;
    }
    return true;
  }

  @Override public boolean rangeEquals(
      int offset, byte[] other, int otherOffset, int byteCount) {
    if (offset < 0 || offset > size() - byteCount
        || otherOffset < 0 || otherOffset > other.length - byteCount) {
      return false;
    }

    int segment = segmentIndex(offset);
    while (byteCount > 0) {
      int s = segment == 0 ? 0 : directory[segment - 1];
      int segmentSize = Math.min(byteCount, (directory[segment] - s) + s - offset);
      int segmentOffset = directory[segments.length + segment] + offset - s;
      if (!Util.arrayRangeEquals(segments[segment], segmentOffset, other, otherOffset, segmentSize)) {
        return false;
      }
      offset += segmentSize;
      otherOffset += segmentSize;
      byteCount -= segmentSize;
      segment++;
    }
    return true;
  }

  @Override public int size() {
    // The last cumulative end offset equals the byte count.
    return directory[segments.length - 1];
  }

  @Override public ByteString substring(int beginIndex, int endIndex) {
    return toByteString().substring(beginIndex, endIndex);
  }

  @Override public ByteString toAsciiLowercase() {
    return toByteString().toAsciiLowercase();
  }

  @Override public byte[] toByteArray() {
    byte[] result = new byte[directory[segments.length - 1]];
    int segmentOffset = 0;
    int s = 0;
    for (int segmentCount = segments.length; s < segmentCount; s++) {
      int segmentPos = directory[segmentCount + s];
      int nextSegmentOffset = directory[s];
      System.arraycopy(segments[s], segmentPos, result, segmentOffset,
          nextSegmentOffset - segmentOffset);
      segmentOffset = nextSegmentOffset;
    }
    return result;
  }

  @Override public String hex() {
    return toByteString().hex();
  }

  @Override public void write(Buffer buffer) {
    int s = 0;
    int segmentOffset = 0;
    for (int segmentCount = segments.length; s < segmentCount; s++) {
      int segmentPos = directory[segmentCount + s];
      int nextSegmentOffset = directory[s];
      BufferSegment segment = new BufferSegment(
          segments[s], segmentPos, segmentPos + nextSegmentOffset - segmentOffset);
      if (buffer.head == null) {
        // In an empty buffer the first segment links to itself as a one-element circular list.
        buffer.head = segment.prev = segment.next = segment;
      } else {
        // Appends after the current tail, which is head.prev in the circular list.
        buffer.head.prev.push(segment);
      }
      segmentOffset = nextSegmentOffset;
    }
    // After the loop, segmentOffset equals the total number of bytes appended.
    buffer.size += segmentOffset;
  }

  /**
   * Returns the index of the segment that contains the byte at {@code pos}.
   */
  public final int segmentIndex(int pos) {
    // Searches for pos + 1 among the end offsets to find the first segment ending after pos: with
    // ends {3, 8}, pos 2 finds 3 at index 0, while pos 3 misses and ~i gives index 1.
    int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
    return i >= 0 ? i : ~i;
  }

  public final ByteString toByteString() {
    return new ByteString(toByteArray());
  }

  @Override public String toString() {
    return toByteString().toString();
  }

  /**
   * Java serialization calls this, so the stream carries a single-array ByteString and the
   * transient segment fields are never written.
   */
  private Object writeReplace() {
    // Serialize as a ByteString.
    ByteString materialized = toByteString();
    return materialized;
  }
}
