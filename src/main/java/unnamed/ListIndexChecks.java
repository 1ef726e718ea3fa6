/*
 * Bounds-checks indices for a ReversibleList and maps each one to the mirrored index counted from
 * the other end.
 */
package unnamed;

public class ListIndexChecks extends CollectionsBase
{

    /**
     * The valid range is 0 to size minus 1, so an empty list always throws; size 5 and index 1
     * give 3.
     */
    public static final int checkElementIndex(ReversibleList list, int i)
    {
        if(i < 0 || i > list.size() - 1)
        {
            throw new IndexOutOfBoundsException((new StringBuilder()).append("Element index ").append(i).append(" must be in range [").append(new IndexRange(0, list.size() - 1, 1)).append("].").toString());
        } else
        {
            return (list.size() - 1) - i;
        }
    }

    /**
     * Positions run from 0 to size inclusive; size 5 and position 0 give 5.
     */
    public static final int checkPositionIndex(ReversibleList list, int i)
    {
        if(i < 0 || i > list.getSize())
        {
            throw new IndexOutOfBoundsException((new StringBuilder()).append("Position index ").append(i).append(" must be in range [").append(new IndexRange(0, list.getSize(), 1)).append("].").toString());
        } else
        {
            return list.getSize() - i;
        }
    }
}
