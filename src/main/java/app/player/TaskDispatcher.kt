/*
 * Implements many single-method interfaces in one class. kind selects behaviour only in apply_2,
 * b, d and e; the other methods ignore it. The methods cover building a Surface over a detached
 * SurfaceTexture, mapping values, dispatching calls on q_2, and a pair of mutually inverse curves.
 * Others look up optional FLAC and MIDI extractor constructors by reflection or apply a bottom
 * inset as padding. apply_2 kind 7 builds a new TaskDispatcher(9) to map each element.
 */
package app.player

import D.b0_2
import D.n0_2
import E6.j_2
import F2.X_2
import F2.z_2
import M3.q_2
import M3.r_2
import M3.s_2
import O1.r0_2
import O1.t_2
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.View
import g8.m_2
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.Objects
import o2.Q_2
import u8.J_2
import u8.V_2
import u8.W_2

class TaskDispatcher(
    @JvmField val kind: Int
) :
    u7.g_2<Any?>,
    t8.e_2<Any?, Any?>,
    r2.d_2<Any?>,
    t_2,
    H0.h_2,
    b0_2,
    m_2,
    h.b_2<Any?>,
    r_2 {

    /**
     * Once detached, the texture can be attached to another GL context with attachToGLContext;
     * context.a receives the Surface and a J.d_2 holding both the Surface and the texture.
     */
    override fun a(context: n0_2) {
        val s = SurfaceTexture(0)
        s.setDefaultBufferSize(context.b.width, context.b.height)
        s.detachFromGLContext()
        val localSurface = Surface(s)
        context.a(localSurface, ab.a_2.m(), J.d_2(0, localSurface, s))
    }

    override fun accept(value: Any?) {
        // Throws NullPointerException when field b is null; otherwise has no effect.
        Objects.requireNonNull((value as X_2).b)
    }

    override fun apply_2(value: Any?): Any? =
        when (kind) {
            6 -> (value as L2.m_2).c().javaClass.simpleName
            7 -> {
                // Each element of trackGroups.b is mapped by kind 9, which reads Q_2.c, and the
                // result goes to J_2.o.
                val groups = (value as z_2).trackGroups.b
                val mapper = TaskDispatcher(9)
                J_2.o(if (groups != null) V_2(groups, mapper) else W_2(groups, mapper))
            }
            9 -> (value as Q_2).c
            // Kind 11 reads field b; every other kind, including unlisted ones, reads c.
            11 -> (value as i3.b_2).b
            else -> (value as i3.b_2).c
        }

    override fun b(target: q_2, value: s_2) {
        when (kind) {
            // Only kinds 24 to 26 pass value on; kind 27 and all other kinds call a no-argument
            // method.
            24 -> target.f(value)
            25 -> target.c(value)
            26 -> target.b(value)
            27 -> target.a()
            else -> target.e()
        }
    }

    override fun c(size: g8.d_2): g8.d_2 =
        if (size is g8.a_2) g8.c_2(size.a) else size

    override fun d(krate: Double): Double =
        when (kind) {
            // Kinds 13 and 14 are inverse, sign-keeping curves: a linear part near zero and a
            // power part above a threshold, where 0.4166666666666667 is 1/2.4. Example: kind 14
            // maps 0.02 to 0.02 × 0.07739938 ≈ 0.001548, and kind 13 maps 0.001548 back to about
            // 0.02; -0.02 gives -0.001548. Other kinds return the input.
            13 -> {
                var magnitude = if (krate < 0.0) -krate else krate
                val divisor: Double
                if (magnitude >= 0.0031308049535603718) {
                    magnitude = Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095
                    divisor = 0.9478672985781991
                } else {
                    divisor = 0.07739938080495357
                }
                Math.copySign(magnitude / divisor, krate)
            }
            14 -> {
                val magnitude = if (krate < 0.0) -krate else krate
                Math.copySign(
                    if (magnitude >= 0.04045) Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4)
                    else magnitude * 0.07739938080495357,
                    krate
                )
            }
            else -> krate
        }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun e(): Constructor<*>? {
        val intType = java.lang.Integer.TYPE
        // Kinds 16 and 17 load com.google.android.exoplayer2 classes; kind 19 and any other kind
        // load androidx.media3 classes. FLAC constructors take one int, MIDI ones take none.
        return when (kind) {
            // Comparing with Boolean.TRUE makes a null or false isAvailable result return null.
            16 -> if (java.lang.Boolean.TRUE == Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary")
                    .getMethod("isAvailable").invoke(null)) {
                Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor")
                    .asSubclass(I6.k::class.java)
                    .getConstructor(intType)
            } else {
                null
            }
            17 -> Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor")
                .asSubclass(I6.k::class.java)
                .getConstructor()
            19 -> if (java.lang.Boolean.TRUE == Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                    .getMethod("isAvailable").invoke(null)) {
                Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                    .asSubclass(L2.m_2::class.java)
                    .getConstructor(intType)
            } else {
                null
            }
            else -> Class.forName("androidx.media3.decoder.midi.MidiExtractor")
                .asSubclass(L2.m_2::class.java)
                .getConstructor()
        }
    }

    override fun invoke(listener: Any?) {
        // every kind only requires a non-null listener
        listener as j_2
    }

    override fun onActivityResult(result: Any?) {
        // the result itself is not used
        result as h.a_2
    }

    override fun u(view: View, insets: r0_2): r0_2 {
        val bottomInsets =
            insets.a.f(2)

        // Only the bottom padding takes the inset's d value; the insets are returned unchanged, so
        // this method does not consume them.
        view.setPadding(
            /* left = */ view.paddingLeft,
            /* top = */ view.paddingTop,
            /* right = */ view.paddingRight,
            /* bottom = */ bottomInsets.d,
        )

        return insets
    }
}
