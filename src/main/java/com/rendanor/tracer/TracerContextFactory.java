/*
 * Declares the single source of tracer context entries as name-value pairs.
 */
package com.rendanor.tracer;

import java.util.Map;

/** Supplies the current tracer context; the application using this library provides the bean. */
public interface TracerContextFactory {

  Map<String, String> getContext();
}
