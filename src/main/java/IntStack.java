/**
 * Keeps ints in an array that is reallocated to its new length on every push and pop, so each call
 * takes time proportional to the stack's size. size counts the elements and isEmpty tests it.
 * floodFill uses three instances in step to record the path it backtracks over.
 */
final class IntStack {

    public int[] values;
    int          size = 0;

    public final void push(int value) {
        size++;
        if (values == null) {
            // First element
            values         = new int[size];
            values[size-1] = value;
        } else {
            // Copy existing elements into a new, larger array and append
            final int[] copy = new int[size];
            int i;
            for (i = 0; i < values.length; i++) {
                copy[i] = values[i];
            }
            copy[i] = value;
            values  = copy;
        }
    }

    public final int pop() {
        final int top = values[size - 1];
        if (size != 0) {
            size--;
        }

        final int[] copy = new int[size];
        for (int i = 0; i < copy.length; i++) {
            copy[i] = values[i];
        }
        values = copy;

        return top;
    }

    public final boolean isEmpty() {
        if (size == 0) {
            return true;
        }
        return false;
    }
}
