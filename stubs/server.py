# Stand-in for the TV provider's server: serves the channels JSON, with hourly programmes for today, on localhost.
import http.server, json, time

class Channels(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        day = int(time.mktime(time.localtime()[:3] + (0, 0, 0, 0, 0, -1))) * 1000
        body = json.dumps([{"number": n, "name": name, "url": "http://localhost:8765/%d.m3u8" % n, "programs": [
            {"title": "%s %02d:00" % (name, h), "start": day + h * 3600000, "end": day + (h + 1) * 3600000} for h in range(24)]}
            for n, name in enumerate(["News", "Sports", "Movies", "Kids"], 1)]).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.end_headers()
        self.wfile.write(body)

http.server.HTTPServer(("localhost", 8765), Channels).serve_forever()
