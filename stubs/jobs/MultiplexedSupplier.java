// Stand-in for a library's supplier of one value.
package jobs;

public class MultiplexedSupplier {
    public Object value;

    public MultiplexedSupplier(Object value) {
        this.value = value;
    }
}
