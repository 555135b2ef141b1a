// Stand-in for kotlinx.serialization's internal lookup of a parametrized class's serializer (serializersForParameters, parametrizedSerializerOrNull), which the library keeps internal: the type arguments' serializers pass through, and no class serializer is found.
package prefs;

public class AppPreferences {
    public static java.util.List<kotlinx.serialization.KSerializer<Object>> resolveTypes(kotlinx.serialization.modules.SerializersModule module, java.util.List<kotlinx.serialization.KSerializer<Object>> types, boolean failOnMissing) { return types; }

    public static kotlinx.serialization.KSerializer<Object> findSerializer(kotlin.reflect.KClass<Object> kClass, java.util.List<kotlinx.serialization.KSerializer<Object>> serializers, kotlin.jvm.functions.Function0<Object> elementClassifier) { return null; }
}
