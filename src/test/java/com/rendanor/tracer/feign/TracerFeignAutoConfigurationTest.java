/*
 * Starts a Spring context with auto-configuration to check that a Feign request interceptor is
 * registered only when a TracerContextFactory bean exists and Feign is on the classpath. It also
 * checks that the interceptor copies every context entry onto the request as a header. The factory
 * bean returns the shared mutable map, so entries added mid-test are seen on the next apply.
 */
package com.rendanor.tracer.feign;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.entry;

import com.rendanor.tracer.TracerContextFactory;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.FilteredClassLoader;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

/** Loads the interceptor through Spring Boot's auto-configuration, as an application does. */
class TracerFeignAutoConfigurationTest {

  private final Map<String, String> tracerContext = new HashMap<>();
  private final ApplicationContextRunner runner =
      new ApplicationContextRunner().withUserConfiguration(Application.class);
  private final ApplicationContextRunner runnerWithFactory =
      runner.withBean(TracerContextFactory.class, () -> () -> tracerContext);

  @Test
  void interceptorCopiesEachContextEntryAsHeader() {
    runnerWithFactory.run(context -> {
      RequestInterceptor interceptor = context.getBean(RequestInterceptor.class);
      RequestTemplate request = new RequestTemplate();
      interceptor.apply(request);
      assertThat(request.headers()).isEmpty();
      tracerContext.put("X-Trace-Id", "abc");
      tracerContext.put("X-Span-Id", "1");
      // The same template is applied to again, and the assertion expects exactly the two new
      // headers, each with a single value.
      interceptor.apply(request);
      assertThat(request.headers())
          .containsOnly(entry("X-Trace-Id", List.of("abc")), entry("X-Span-Id", List.of("1")));
    });
  }

  @Test
  void noInterceptorWithoutFactoryOrFeign() {
    // Without the factory bean, no interceptor of any type is registered.
    runner.run(context -> assertThat(context).doesNotHaveBean(RequestInterceptor.class));
    // Hiding RequestInterceptor from the class loader simulates Feign being absent, even though
    // the factory is present.
    runnerWithFactory.withClassLoader(new FilteredClassLoader(RequestInterceptor.class))
        .run(context -> assertThat(context).doesNotHaveBean(TracerFeignRequestInterceptor.class));
  }

  @EnableAutoConfiguration
  static class Application {
  }
}
