/*
 * Checks that MyStringCallback turns an error page that is not JSON into an ErrorBean without a
 * message. A local HttpServer answers every path with status 502 and an HTML body. OkgoUtils.get
 * calls it, and the callback records what it receives on the main looper, which the loop below
 * idles until an answer arrives.
 */
package com.lanvalor.sdguanganntocctmsdriver.Utils_head;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyStringCallbackTest {

    @Test
    public void anErrorPageThatIsNotJsonGivesAnErrorWithoutMessage() throws Exception {
        // Port 0 lets the system pick a free loopback port, which the request reads back from
        // getAddress.
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", exchange -> {
            byte[] page = "<html>502 Bad Gateway</html>".getBytes();
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        proxy.start();
        List<String> answers = new ArrayList<>();
        OkgoUtils.get("http://localhost:" + proxy.getAddress().getPort() + "/ocr", new HashMap<>(), new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                answers.add("success");
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                answers.add("error " + errorBean.getMsg());
            }
        });
        // Polls for up to about five seconds. Idling the main looper delivers OkGo's callback
        // there.
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        proxy.stop(0);
        // Exactly one answer: an error whose message is null, and no success.
        assertEquals(List.of("error null"), answers);
    }
}
