// Stand-in for a JSON library's object factory.
package reflection;

public interface ObjectFactory {
    Object construct();
}
