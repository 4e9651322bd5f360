// Stand-in server (stubs/): one area's endpoints. Put an implementation named <Area>Routes in package
// stubs.routes; StubServer finds it by scanning that package.
package stubs;

public interface Area {
    /** Adds this area's endpoints to the router. */
    void register(Router r);
}
