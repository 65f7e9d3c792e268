/*
 * Adds each tracer context entry as a header on every outgoing Feign request, reading the context
 * from the factory anew each time a request is built.
 */
package com.rendanor.tracer.feign;

import com.rendanor.tracer.TracerContextFactory;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TracerFeignRequestInterceptor implements RequestInterceptor {

  private static final Logger log = LoggerFactory.getLogger(TracerFeignRequestInterceptor.class);
  private final TracerContextFactory tracerContextFactory;

  public TracerFeignRequestInterceptor(TracerContextFactory tracerContextFactory) {
    this.tracerContextFactory = tracerContextFactory;
  }

  @Override
  public void apply(RequestTemplate requestTemplate) {
    // Propagate every tracer context entry as a request header
    Map<String, String> context = tracerContextFactory.getContext();
    // Each key becomes a header name carrying its value, so {traceId=abc} adds the header traceId:
    // abc; an empty map adds no headers.
    context.forEach(requestTemplate::header);
  }
}
