package com.ralnolor.home.thirdparty.analytics;

import android.content.Context;

import com.umeng.a.c_2;

/**
 * Holds no state, so one instance can be shared.
 */
public class EventFactory {
  public c_2.b_2 createEvent(
    Context context, String id, String label
  ) {
    return new c_2.b_2(context, id, label);
  }

  public c_2.b_2 createEventWithCategory(
      Context context, String id, String label,
      c_2.a_2 category
  ) {
    return new c_2.b_2(context, id, label, category);
  }

  public c_2.b_2 createEventWithFlag(
    Context context, String id, String label,
    c_2.a_2 category, Boolean flag
  ) {
    // The flag is unboxed here, so a null flag throws NullPointerException.
    return new c_2.b_2(context, id, label, category, flag.booleanValue());
  }
}
