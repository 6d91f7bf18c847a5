package com.veltavo.player.exoplayer;

import androidx.media3.common.b1;
import androidx.media3.common.e1;
import androidx.media3.common.f0;
import androidx.media3.common.h0;
import androidx.media3.common.j1;
import androidx.media3.common.l0;
import androidx.media3.common.m0;
import androidx.media3.common.n0;
import androidx.media3.exoplayer.analytics.c;
import androidx.media3.exoplayer.audio.a0;
import androidx.media3.exoplayer.source.b0;

import java.io.IOException;
import java.util.List;

/**
 * Base for analytics listeners: every callback passes on to the library's default implementation,
 * so subclasses override only the events they need.
 */
public abstract class BaseAnalyticsListener implements c {
  @Override
  public void A(c.a eventTime, int value, long first, long second) {
    androidx.media3.exoplayer.analytics.b.p(this, eventTime, value, first, second);
  }

  @Override
  public void B0(c.a eventTime, int first, int second, boolean flag) {
    androidx.media3.exoplayer.analytics.b.b0(this, eventTime, first, second, flag);
  }

  @Override
  public void C(c.a eventTime, Exception error) {
    androidx.media3.exoplayer.analytics.b.b(this, eventTime, error);
  }

  @Override
  public void D0(c.a eventTime) {
    androidx.media3.exoplayer.analytics.b.y(this, eventTime);
  }

  @Override
  public void E0(c.a eventTime, androidx.media3.exoplayer.source.y loadEventInfo, b0 mediaLoadData) {
    androidx.media3.exoplayer.analytics.b.J(this, eventTime, loadEventInfo, mediaLoadData);
  }

  @Override
  public void F(c.a eventTime, androidx.media3.exoplayer.source.y loadEventInfo, b0 mediaLoadData) {
    androidx.media3.exoplayer.analytics.b.H(this, eventTime, loadEventInfo, mediaLoadData);
  }

  @Override
  public void F0(c.a eventTime, boolean flag, int reason) {
    androidx.media3.exoplayer.analytics.b.W(this, eventTime, flag, reason);
  }

  @Override
  public void G0(c.a eventTime, l0 value) {
    androidx.media3.exoplayer.analytics.b.U(this, eventTime, value);
  }

  @Override
  public void H(c.a eventTime, String decoderName, long first, long second) {
    androidx.media3.exoplayer.analytics.b.d(this, eventTime, decoderName, first, second);
  }

  @Override
  public void H0(c.a eventTime, String decoderName, long value) {
    androidx.media3.exoplayer.analytics.b.m0(this, eventTime, decoderName, value);
  }

  @Override
  public void I(c.a eventTime, b1 value) {
    androidx.media3.exoplayer.analytics.b.i0(this, eventTime, value);
  }

  @Override
  public void I0(c.a eventTime) {
    androidx.media3.exoplayer.analytics.b.d0(this, eventTime);
  }

  @Override
  public void J(c.a eventTime, f0 value) {
    androidx.media3.exoplayer.analytics.b.N(this, eventTime, value);
  }

  @Override
  public void J0(c.a eventTime) {
    androidx.media3.exoplayer.analytics.b.x(this, eventTime);
  }

  @Override
  public void K(c.a eventTime, androidx.media3.common.b value) {
    androidx.media3.exoplayer.analytics.b.a(this, eventTime, value);
  }

  @Override
  public void L0(c.a eventTime, e1 value) {
    androidx.media3.exoplayer.analytics.b.j0(this, eventTime, value);
  }

  @Override
  public void M(c.a eventTime, int value) {
    androidx.media3.exoplayer.analytics.b.h0(this, eventTime, value);
  }

  @Override
  public void M0(c.a eventTime, int value) {
    androidx.media3.exoplayer.analytics.b.c0(this, eventTime, value);
  }

  @Override
  public void N(c.a eventTime, Exception error) {
    androidx.media3.exoplayer.analytics.b.A(this, eventTime, error);
  }

  @Override
  public void N0(c.a eventTime, androidx.media3.common.text.c cues) {
    androidx.media3.exoplayer.analytics.b.q(this, eventTime, cues);
  }

  @Override
  public void O(c.a eventTime, androidx.media3.exoplayer.j counters) {
    androidx.media3.exoplayer.analytics.b.f(this, eventTime, counters);
  }

  @Override
  public void P(c.a eventTime, androidx.media3.common.z value, int reason) {
    androidx.media3.exoplayer.analytics.b.M(this, eventTime, value, reason);
  }

  @Override
  public void P0(c.a eventTime, String decoderName, long first, long second) {
    androidx.media3.exoplayer.analytics.b.n0(this, eventTime, decoderName, first, second);
  }

  @Override
  public void Q(c.a eventTime, androidx.media3.exoplayer.j counters) {
    androidx.media3.exoplayer.analytics.b.g(this, eventTime, counters);
  }

  @Override
  public void R(c.a eventTime) {
    androidx.media3.exoplayer.analytics.b.V(this, eventTime);
  }

  @Override
  public void R0(c.a eventTime, j1 value) {
    androidx.media3.exoplayer.analytics.b.u0(this, eventTime, value);
  }

  @Override
  public void S(c.a eventTime, int first, int second) {
    androidx.media3.exoplayer.analytics.b.g0(this, eventTime, first, second);
  }

  @Override
  public void U(c.a eventTime, n0.e oldPosition, n0.e newPosition, int reason) {
    androidx.media3.exoplayer.analytics.b.Z(this, eventTime, oldPosition, newPosition, reason);
  }

  @Override
  public void U0(c.a eventTime, long value, int count) {
    androidx.media3.exoplayer.analytics.b.r0(this, eventTime, value, count);
  }

  @Override
  public void V(c.a eventTime, androidx.media3.exoplayer.source.y loadEventInfo, b0 mediaLoadData, int value) {
    androidx.media3.exoplayer.analytics.b.K(this, eventTime, loadEventInfo, mediaLoadData, value);
  }

  @Override
  public void W(c.a eventTime, int value) {
    androidx.media3.exoplayer.analytics.b.z(this, eventTime, value);
  }

  @Override
  public void W0(c.a eventTime, b0 mediaLoadData) {
    androidx.media3.exoplayer.analytics.b.u(this, eventTime, mediaLoadData);
  }

  @Override
  public void X(c.a eventTime, n0.b commands) {
    androidx.media3.exoplayer.analytics.b.o(this, eventTime, commands);
  }

  /**
   * Receives the player together with the batch of events gathered in one round, not a single
   * event.
   */
  @Override
  public void X0(n0 player, c.b events) {
    androidx.media3.exoplayer.analytics.b.D(this, player, events);
  }

  @Override
  public void Y0(c.a eventTime, androidx.media3.common.n value) {
    androidx.media3.exoplayer.analytics.b.s(this, eventTime, value);
  }

  @Override
  public void Z(c.a eventTime, Exception error) {
    androidx.media3.exoplayer.analytics.b.l0(this, eventTime, error);
  }

  @Override
  public void a0(c.a eventTime, androidx.media3.exoplayer.j counters) {
    androidx.media3.exoplayer.analytics.b.q0(this, eventTime, counters);
  }

  @Override
  public void a1(c.a eventTime, f0 value) {
    androidx.media3.exoplayer.analytics.b.X(this, eventTime, value);
  }

  @Override
  public void b0(c.a eventTime, Exception error) {
    androidx.media3.exoplayer.analytics.b.k(this, eventTime, error);
  }

  @Override
  public void b1(c.a eventTime) {
    androidx.media3.exoplayer.analytics.b.v(this, eventTime);
  }

  @Override
  public void c0(c.a eventTime, float value) {
    androidx.media3.exoplayer.analytics.b.v0(this, eventTime, value);
  }

  @Override
  public void d0(c.a eventTime, boolean flag) {
    androidx.media3.exoplayer.analytics.b.e0(this, eventTime, flag);
  }

  @Override
  public void d1(c.a eventTime, androidx.media3.exoplayer.source.y loadEventInfo, b0 mediaLoadData) {
    androidx.media3.exoplayer.analytics.b.G(this, eventTime, loadEventInfo, mediaLoadData);
  }

  @Override
  public void e0(c.a eventTime, int value) {
    androidx.media3.exoplayer.analytics.b.R(this, eventTime, value);
  }

  @Override
  public void e1(c.a eventTime, androidx.media3.common.u format, androidx.media3.exoplayer.k evaluation) {
    androidx.media3.exoplayer.analytics.b.s0(this, eventTime, format, evaluation);
  }

  @Override
  public void f0(c.a eventTime, androidx.media3.exoplayer.source.y loadEventInfo, b0 mediaLoadData, IOException error, boolean flag) {
    androidx.media3.exoplayer.analytics.b.I(this, eventTime, loadEventInfo, mediaLoadData, error, flag);
  }

  @Override
  public void g0(c.a eventTime, long value) {
    androidx.media3.exoplayer.analytics.b.i(this, eventTime, value);
  }

  // Hook for subclasses; does nothing by default.
  public void onTimestamp(Long timestamp) {}

  @Override
  public void h0(c.a eventTime, int value, long first, long second) {
    androidx.media3.exoplayer.analytics.b.n(this, eventTime, value, first, second);
  }

  @Override
  public void i0(c.a eventTime, int value) {
    androidx.media3.exoplayer.analytics.b.j(this, eventTime, value);
  }

  @Override
  public void j0(c.a eventTime, androidx.media3.common.u format, androidx.media3.exoplayer.k evaluation) {
    androidx.media3.exoplayer.analytics.b.h(this, eventTime, format, evaluation);
  }

  @Override
  public void k0(c.a eventTime, String decoderName, long value) {
    androidx.media3.exoplayer.analytics.b.c(this, eventTime, decoderName, value);
  }

  @Override
  public void l0(c.a eventTime, a0.a config) {
    androidx.media3.exoplayer.analytics.b.l(this, eventTime, config);
  }

  /**
   * The only callback left empty instead of passing on to the default; overriding it is the one
   * way to act on this event.
   */
  @Override
  public void m(c.a eventTime, Object output, long value) {}

  @Override
  public void m0(c.a eventTime, m0 value) {
    androidx.media3.exoplayer.analytics.b.Q(this, eventTime, value);
  }

  @Override
  public void n(c.a eventTime, boolean flag) {
    androidx.media3.exoplayer.analytics.b.E(this, eventTime, flag);
  }

  @Override
  public void n0(c.a eventTime, String decoderName) {
    androidx.media3.exoplayer.analytics.b.e(this, eventTime, decoderName);
  }

  @Override
  public void p(c.a eventTime, int value, boolean flag) {
    androidx.media3.exoplayer.analytics.b.t(this, eventTime, value, flag);
  }

  @Override
  public void p0(c.a eventTime, a0.a config) {
    androidx.media3.exoplayer.analytics.b.m(this, eventTime, config);
  }

  @Override
  public void q(c.a eventTime, boolean flag) {
    androidx.media3.exoplayer.analytics.b.F(this, eventTime, flag);
  }

  @Override
  public void q0(c.a eventTime, String decoderName) {
    androidx.media3.exoplayer.analytics.b.o0(this, eventTime, decoderName);
  }

  @Override
  public void r(c.a eventTime, h0 value) {
    androidx.media3.exoplayer.analytics.b.O(this, eventTime, value);
  }

  @Override
  public void s(c.a eventTime, List cues) {
    androidx.media3.exoplayer.analytics.b.r(this, eventTime, cues);
  }

  @Override
  public void s0(c.a eventTime, int value) {
    androidx.media3.exoplayer.analytics.b.S(this, eventTime, value);
  }

  @Override
  public void t(c.a eventTime, boolean flag) {
    androidx.media3.exoplayer.analytics.b.f0(this, eventTime, flag);
  }

  @Override
  public void u(c.a eventTime, l0 value) {
    androidx.media3.exoplayer.analytics.b.T(this, eventTime, value);
  }

  @Override
  public void u0(c.a eventTime, b0 mediaLoadData) {
    androidx.media3.exoplayer.analytics.b.k0(this, eventTime, mediaLoadData);
  }

  @Override
  public void v(c.a eventTime, int value) {
    androidx.media3.exoplayer.analytics.b.Y(this, eventTime, value);
  }

  @Override
  public void v0(c.a eventTime) {
    androidx.media3.exoplayer.analytics.b.w(this, eventTime);
  }

  @Override
  public void w(c.a eventTime, boolean flag, int reason) {
    androidx.media3.exoplayer.analytics.b.P(this, eventTime, flag, reason);
  }

  @Override
  public void w0(c.a eventTime, int first, int second, int third, float value) {
    androidx.media3.exoplayer.analytics.b.t0(this, eventTime, first, second, third, value);
  }

  @Override
  public void y(c.a eventTime, androidx.media3.exoplayer.j counters) {
    androidx.media3.exoplayer.analytics.b.p0(this, eventTime, counters);
  }

  @Override
  public void y0(c.a eventTime, boolean flag) {
    androidx.media3.exoplayer.analytics.b.L(this, eventTime, flag);
  }

  @Override
  public void z(c.a eventTime) {
    androidx.media3.exoplayer.analytics.b.B(this, eventTime);
  }

  /**
   * Passes the int and time values on unchanged to the default handler.
   */
  @Override
  public void z0(c.a eventTime, int value, long time) {
    androidx.media3.exoplayer.analytics.b.C(this, eventTime, value, time);
  }
}
