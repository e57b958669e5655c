// Stand-in for the camera, a device: it answers the app's focus PUT of its ISAPI over http and
// accepts connections on its RTSP port, but streams nothing.
// Usage: node camera.js user password [http port, 80 by default] [rtsp port, 554 by default]
const http = require('http');
const net = require('net');
const [user, password, httpPort = 80, rtspPort = 554] = process.argv.slice(2);
const credentials = 'Basic ' + Buffer.from(user + ':' + password).toString('base64');

const web = http.createServer((req, res) => {
    let body = '';
    req.on('data', (chunk) => body += chunk);
    req.on('end', () => {
        if (req.method !== 'PUT' || req.url !== '/ISAPI/Image/channels/1/focusConfiguration') {
            res.writeHead(404);
            return res.end();
        }
        if (req.headers.authorization !== credentials) {
            res.writeHead(401, {'WWW-Authenticate': 'Basic realm="camera"'});
            return res.end();
        }
        const style = /<focusStyle>(\w*)<\/focusStyle>/.exec(body);
        console.log('focusStyle ' + (style ? style[1] : 'missing'));
        res.writeHead(200, {'Content-Type': 'application/xml'});
        res.end('<ResponseStatus><statusCode>1</statusCode><statusString>OK</statusString></ResponseStatus>\n');
    });
});
const rtsp = net.createServer((socket) => {
    console.log('rtsp connected');
    socket.on('close', () => console.log('rtsp closed'));
    socket.on('error', () => {});
});
web.listen(httpPort, () => rtsp.listen(rtspPort, () => console.log('camera listening on ' + httpPort + ' and ' + rtspPort)));
