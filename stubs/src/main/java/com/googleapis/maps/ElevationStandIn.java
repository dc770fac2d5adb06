// Stand-in for Google's elevation web service (http://maps.googleapis.com/maps/api/elevation/xml),
// which GoogleMapsZuweisen.fetchAltitude asks. It listens on loopback only and answers the same XML.
// It knows no terrain: the height is made from the query by a simple formula,
// elevation = 100 * latitude + 10 * longitude (metres), so 48.0,11.0 gives 4910.0.
// A run points the app at it with the system property "ralvetra.elevation.host" set to host().
package com.googleapis.maps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class ElevationStandIn {
	private final HttpServer server;

	public ElevationStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/maps/api/elevation/xml", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The query is "locations=LAT,LNG&sensor=true".
				String locations = exchange.getRequestURI().getQuery().replaceAll("^.*locations=([^&]*).*$", "$1");
				// Only one point is read, while the web service also takes several separated by
				// '|'.
				String[] point = locations.split(",");
				// A malformed query throws here, unlike the service's INVALID_REQUEST status
				// reply.
				double lat = Double.parseDouble(point[0]);
				double lng = Double.parseDouble(point[1]);
				// There is no resolution element, which the web service's results carry.
				byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ElevationResponse>\n <status>OK</status>\n"
						+ " <result>\n  <location>\n   <lat>" + lat + "</lat>\n   <lng>" + lng + "</lng>\n  </location>\n"
						+ "  <elevation>" + elevation(lat, lng) + "</elevation>\n </result>\n</ElevationResponse>\n")
						.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	public static double elevation(double lat, double lng) {
		return 100 * lat + 10 * lng;
	}

	/** Host and port to put into "ralvetra.elevation.host". */
	public String host() {
		return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}
}
