/*
 * Mutable record of layout progress: the space available, the current position, the item and
 * layout directions, and the start and end lines, with recycling on by default.
 */
package unnamed;

public class LayoutState
{
  public int available;
  public int currentPosition;
  public int endLine = 0;
  public boolean infinite;
  public int itemDirection;
  public int layoutDirection;
  public boolean recycle = true;
  public boolean stopInFocus;
  public int startLine = 0;
  
  public LayoutState() {}
  
  @Override
  public String toString() {
      // The output omits infinite, recycle and stopInFocus.
      return StringUtils.newBuilder("LayoutState{mAvailable=").append(available).append(", mCurrentPosition=").append(currentPosition)
              .append(", mItemDirection=").append(itemDirection).append(", mLayoutDirection=").append(layoutDirection).append(", mStartLine=")
              .append(startLine).append(", mEndLine=").append(endLine).append('}').toString();
  }
}
