# Stand-in for the TV provider's server: today's channels and programmes.
import http.server, json, time

class Channels(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        day = time.mktime(time.localtime()[:3] + (0, 0, 0, 0, 0, -1)) * 1000
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps([{"number": n, "name": name, "url": "http://localhost/%d" % n, "programs": [
            {"title": "%s %d:00" % (name, h), "start": day + h * 3600000, "end": day + h * 3600000 + 3600000} for h in range(24)]}
            for n, name in enumerate(["News", "Sports", "Movies"], 1)]).encode())

http.server.HTTPServer(("localhost", 8765), Channels).serve_forever()
