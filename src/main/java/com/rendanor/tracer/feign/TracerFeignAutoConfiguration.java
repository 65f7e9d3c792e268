/*
 * Registers a Feign interceptor that forwards tracer context, created only when Feign's
 * RequestInterceptor is on the classpath and a TracerContextFactory bean exists.
 */
package com.rendanor.tracer.feign;

import com.rendanor.tracer.TracerContextFactory;

import feign.RequestInterceptor;

import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(RequestInterceptor.class)
@ConditionalOnBean(TracerContextFactory.class)
public class TracerFeignAutoConfiguration {

  @Bean
  public TracerFeignRequestInterceptor tracerFeignRequestInterceptor(
      TracerContextFactory tracerContextFactory) {
    // Passes in the shared factory bean, so the interceptor sees whatever context it holds when
    // each request is sent.
    return new TracerFeignRequestInterceptor(tracerContextFactory);
  }
}
