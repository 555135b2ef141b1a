// Stand-in for a play-services-base internal base class (not served here; com.google.android.gms.internal.base.zao names it resolvers.ColorResolver): a bare type.
package resolvers;

public class ColorResolver {
}
