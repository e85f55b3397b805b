import java.util.Vector;

public class DTVector extends Vector
{
    //override removeElementAt, ignoring invalid indexes
    public void removeElementAt(int index)
    {
        try
        {
            super.removeElementAt(index);
        }
        catch(Exception e)
        {

        }

    }

    //override elementAt(int), returning null for invalid indexes
    public Object elementAt(int index)
    {
        // A null result is also returned for a stored null, so callers cannot tell the two apart.
        Object tmp = null;
        try
        {
            tmp = super.elementAt(index);
        }
        catch(Exception e)
        {

        }
        return tmp;
    }

}
