# Stand-in for the TV provider's server: the channels.
import http.server, json

class Channels(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps([{"number": n, "name": name, "url": "http://localhost/%d" % n} for n, name in enumerate(["News", "Sports", "Movies"], 1)]).encode())

http.server.HTTPServer(("localhost", 8765), Channels).serve_forever()
