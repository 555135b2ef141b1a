/*
 * Packs many unrelated one-argument callbacks into a single ValueCallback class. The creator
 * stores the object a callback needs in captured and picks a branch with caseId. Later, invoke
 * casts captured and its argument p1 to that branch's types and runs it. Branches cover reminder
 * day formatting, client plugin installation and engine closing, serial descriptor building,
 * completing futures and jobs, and recomposer shutdown. Nothing checks that caseId and captured
 * belong together, so a wrong pairing only fails when invoke runs.
 */
package com.android.alarm

import attributes.AttributeMap
import bidding.BidTokenInput
import builders.DescriptorFactory
import client.ClientScope
import com.moloco.sdk.internal.publisher.v_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.A_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.`c_2$a`
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.w_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.z_2
import com.norbefen.permission.SupportPermissionActivity
import completion.CompletionAction
import compose.ComposeRecomposer
import compose.ComposerHandle
import compose.RecomposerPhase
import compose.StateHolder
import core.UnitValue
import defaults.EmptyElementList
import descriptors.ContextualKind
import descriptors.DescriptorBuilder
import engine.ClientEngine
import events.RenderEvent
import functions.ValueCallback
import futures.FutureHandle
import java.util.concurrent.CompletableFuture
import kotlin.jvm.internal.K_2
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.serialization.descriptors.SerialDescriptor
import plugins.ClientPlugin
import plugins.ClientResponse
import plugins.PluginAttributes
import plugins.PluginConfig
import render.RenderTarget
import requests.CallContext
import serialization.PolymorphicTypeSerializer
import serializers.StringDescriptor
import sets.ObjectSet
import snapshot.StateRecordOwner

// Runs one of several callbacks on the captured object, selected by caseId.
class CallbackDispatcher(
	val captured: Any?,
	val caseId: Int
) : ValueCallback {
	/**
	 * Branches that act only for their side effect return UnitValue.INSTANCE; the others return
	 * the helper's result or a built String. Any caseId below 0 or above 28 reaches the else
	 * branch.
	 */
	override fun invoke(p1: Any?): Any? {
		return when (caseId) {
			0 -> Reminder.formatDay(p1 as Int, captured as List<Int>)
			// Cases 1 to 12 only cast and forward to static helpers. If p1 or captured is not an
			// instance of the cast type, a ClassCastException is thrown, and a null p1 also fails
			// these non-null casts.
			1 -> com.moloco.sdk.internal.publisher.nativead.ui.c_2.a(
				captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.h_2,
				p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a_2.a_3.c_2
			)

			2 -> v_2.a(captured as v_2, p1 as Long)
			3 -> com.moloco.sdk.internal.services.bidtoken.c_2.a(
				captured as com.moloco.sdk.internal.services.bidtoken.c_2,
				p1 as BidTokenInput
			)

			4 -> A_2.a(captured as RenderTarget, p1 as RenderEvent)
			5 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.A_2.a(
				captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.A_2,
				p1 as String
			)

			6 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.b_2.a(
				captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.b_2,
				p1 as ClientResponse
			)

			7 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.d_2.a(
				captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.d_2,
				p1 as ClientResponse
			)

			8 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.e_2.a(
				captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.e_2,
				p1 as List<*>
			)

			9 -> `c_2$a`.a(
				captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.c_2,
				p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2
			)

			10 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.a_2.a(
				captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.h_2,
				p1 as ComposerHandle
			)

			11 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.h_2.a(
				captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.k,
				p1 as Boolean
			)

			12 -> z_2.a(
				captured as z_2,
				p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d_2
			)

			13 -> SupportPermissionActivity.describePermission(p1 as String)

			14 -> {
				val scope = p1 as ClientScope
				// Fetches the installed-plugin map from the scope's attributes, creating it on
				// first use so later installs add to the same map.
				val installedPlugins = scope.attributes.computeIfAbsent(
					PluginAttributes.INSTALLED_PLUGINS,
					w_2(12)
				) as AttributeMap
				val configurations = scope.config.pluginConfigurations
				val plugin = captured as ClientPlugin
				// The !! throws NullPointerException when no configuration is registered under
				// this plugin's key, before anything is prepared or installed.
				val configuration = configurations[plugin.key]!!
				val instance = plugin.prepare(configuration as ValueCallback)
				// The instance is recorded in installedPlugins only after install returns, so an
				// install that throws leaves no entry.
				plugin.install(instance, scope)
				installedPlugins.put(plugin.key, instance)
				UnitValue.INSTANCE
			}

			15 -> {
				(captured as ClientEngine).close()
				UnitValue.INSTANCE
			}

			16 -> {
				val projection = p1 as KTypeProjection
				val variance = projection.variance
				// A null variance marks a star projection, rendered as "*".
				if (variance == null) {
					"*"
				} else {
					// Example: an OUT projection whose type renders as Foo yields "out Foo", IN
					// yields "in Foo", and INVARIANT yields plain "Foo".
					val typeString = (projection.type as? K_2)?.a(true) ?: projection.type.toString()
					when (variance) {
						KVariance.INVARIANT -> typeString
						KVariance.IN -> "in $typeString"
						KVariance.OUT -> "out $typeString"
					}
				}
			}

			// p1 is cast as nullable because the completion cause may be absent.
			17 -> kotlinx.coroutines.future.a(
				captured as CompletableFuture<Any?>,
				p1 as Throwable?
			)

			18 -> kotlinx.coroutines.guava.b(
				captured as FutureHandle,
				p1 as Throwable?
			)

			19 -> {
				(p1 as DescriptorBuilder).annotations = EmptyElementList.INSTANCE
				UnitValue.INSTANCE
			}

			20 -> {
				val builder = p1 as DescriptorBuilder
				// Describes a two-field shape: a "type" string and a "value" with a contextual
				// descriptor. For a base class named Shape, the value descriptor is named
				// "kotlinx.serialization.Polymorphic<Shape>".
				DescriptorBuilder.element(builder, "type", StringDescriptor.DESCRIPTOR)
				DescriptorBuilder.element(
					builder,
					"value",
					DescriptorFactory.buildDescriptor(
						"kotlinx.serialization.Polymorphic<" + (captured as PolymorphicTypeSerializer).baseClass.simpleName + ">",
						ContextualKind.INSTANCE,
						emptyArray<SerialDescriptor>()
					)
				)
				builder.annotations = EmptyElementList.INSTANCE
				UnitValue.INSTANCE
			}

			21 -> {
				(captured as StateHolder).update(p1)
				UnitValue.INSTANCE
			}

			22 -> {
				val recomposer = captured as ComposeRecomposer
				val cause = p1 as Throwable?
				val cancellation = CancellationException(
					"Recomposer effect job completed",
					cause
				)
				// Holding stateLock makes the phase change and the job, continuation and
				// close-cause updates appear together to any other code that takes the same lock.
				synchronized(recomposer.stateLock) {
					val runnerJob = recomposer.runnerJob
					// With a runner present, shutdown is staged. The phase is marked ShuttingDown,
					// the runner is cancelled with the exception wrapping cause, the pending
					// continuation is dropped, and a CompletionAction is left to run once the
					// runner finishes.
					if (runnerJob != null) {
						recomposer.phase.value = RecomposerPhase.ShuttingDown
						runnerJob.cancel(cancellation)
						recomposer.pendingContinuation = null
						runnerJob.invokeOnCompletion(CompletionAction(20, recomposer, cause))
					} else {
						// Without a runner there is nothing to wait for, so the close cause is
						// stored and the phase goes straight to ShutDown.
						recomposer.closeCause = cancellation
						recomposer.phase.value = RecomposerPhase.ShutDown
					}
				}
				UnitValue.INSTANCE
			}

			23 -> {
				// Only StateRecordOwner values get markRead(4); every value, null included, is
				// then added to the set.
				if (p1 is StateRecordOwner) {
					p1.markRead(4)
				}
				(captured as ObjectSet).add(p1)
				UnitValue.INSTANCE
			}

			24 -> {
				(captured as com.moloco.sdk.internal.http.b_2).invoke(p1 as PluginConfig)
				UnitValue.INSTANCE
			}

			25 -> {
				(captured as DisposableHandle).dispose()
				UnitValue.INSTANCE
			}

			26 -> {
				val cause = p1 as Throwable?
				val job = (captured as CallContext).job as CompletableJob
				// A null cause means normal completion; otherwise the job fails with that cause.
				// The cast throws if the context's job is not a CompletableJob.
				if (cause == null) {
					job.complete()
				} else {
					job.completeExceptionally(cause)
				}
				UnitValue.INSTANCE
			}

			27 -> {
				(captured as Job).cancel()
				UnitValue.INSTANCE
			}

			// Same effect as case 19: the builder's annotations are reset to the empty list.
			28 -> {
				(p1 as DescriptorBuilder).annotations = EmptyElementList.INSTANCE
				UnitValue.INSTANCE
			}

			else -> {
				// Formats one element as e(index), then ": ", then g(index).h(), using p1 as the
				// element index.
				val index = p1 as Int
				val descriptor = captured as SerialDescriptor
				"${descriptor.e(index)}: ${descriptor.g(index).h()}"
			}
		}
	}
}
