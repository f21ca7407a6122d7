// Stand-in for gomobile's runtime class go.Seq (the Java side of Go bindings). The Go engine
// behind `aix` and its libgojni.so can't run here, so this only holds the calls that the aix
// bindings make; their native methods stop where the Go code would start.
package go;

public class Seq {
  /** A Java object that stands for a Go object, known by its reference number. */
  public interface Proxy {
    int incRefnum();
  }

  private Seq() {
  }

  /** Loads the binding runtime; there is none to load here. */
  public static void touch() {
  }

  /** Takes one more reference on the Go object refnum while obj hands it on. */
  public static void incGoRef(int refnum, Proxy obj) {
  }

  /** Ties the Go object refnum's lifetime to obj. */
  public static void trackGoRef(int refnum, Proxy obj) {
  }
}
