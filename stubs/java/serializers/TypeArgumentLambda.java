// Stand-in for kotlinx.serialization's internal lambda that names the element type of a parametrized class (internal to the library): the serializer of the type argument at the index.
package serializers;

public class TypeArgumentLambda implements kotlin.jvm.functions.Function0<Object> {
    private final java.util.List<?> types;

    private final int index;

    public TypeArgumentLambda(java.util.List<?> types, int index) { this.types = types; this.index = index; }

    @Override public Object invoke() { return types.get(index); }
}
