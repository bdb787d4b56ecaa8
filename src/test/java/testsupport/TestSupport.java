package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Looper;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.util.HttpClient;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubs.PaymentService;

/**
 * The tests' shared helper: the payment-service stand-in on the server_url port, its billing
 * answer, and waiting for background work that posts back to the (paused) main looper.
 */
public final class TestSupport {

	/** JVM-global, since Robolectric may load this class in more than one class loader. */
	private static final String PAID = "testsupport.paid";

	private static boolean started;

	private TestSupport() {
	}

	/** Starts the stand-in once per JVM; a port already bound means it is running. */
	public static synchronized void startService() {
		if (started) {
			return;
		}
		final int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
		try {
			new PaymentService(port) {
				@Override
				protected boolean paid() {
					return Boolean.getBoolean(PAID);
				}
			}.start();
		} catch (final BindException e) {
			// started by another class loader
		} catch (final IOException e) {
			throw new IllegalStateException(e);
		}
		started = true;
	}

	/** Makes the stand-in's billing answer paid or unpaid. */
	public static void setPaid(final boolean paid) {
		System.setProperty(PAID, String.valueOf(paid));
	}

	/** Points the library's requests at another server address. */
	public static void pointAt(final String url) {
		final Context app = RuntimeEnvironment.getApplication();
		HttpClient.getInstance().setContext(new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				final Resources real = app.getResources();
				return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
					@Override
					public String getString(final int id) {
						return url;
					}
				};
			}
		});
	}

	/** Points the library at a server of the test's own that answers every post with the reply; returns the posted bodies. */
	public static List<String> serve(final String reply) throws IOException {
		final List<String> bodies = new CopyOnWriteArrayList<>();
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			final byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		pointAt("http://127.0.0.1:" + server.getAddress().getPort() + "/");
		return bodies;
	}

	/** Idles the main looper until the condition holds; fails the test after about 10 s. */
	public static void await(final BooleanSupplier condition) {
		// Counted rounds of idle and a 20 ms sleep, so no clock is needed.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		fail("Condition not met within 10 s");
	}
}
