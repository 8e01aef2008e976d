/*
 * Stand-in for the foreground task library's observable running state.
 */
package unnamed;

public final class StateBox {

    public final Value state = new Value();

    public static final class Value {
        private Object value = Boolean.FALSE;

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }
}
