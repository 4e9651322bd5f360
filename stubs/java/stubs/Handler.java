// Stand-in server (stubs/): answers one endpoint. Returns a Map/List (JSON), String, byte[] or Reply.
package stubs;

public interface Handler {
    Object handle(Request q) throws Exception;
}
