// Stand-in for the reader unit, the plate reader that the app's ticker listens to: it pushes each
// read to every connected app over socket.io and serves the reads' images over http.
// Each line typed on standard input is a plate read now. Usage: node unit.js [port] (88 by default)
const fs = require('fs');
const path = require('path');
const readline = require('readline');
const server = require('http').createServer((req, res) => {
    const name = path.basename(req.url);
    fs.readFile(path.join(__dirname, name), (err, image) => {
        if (err || !name.endsWith('.png')) {
            res.writeHead(404);
            return res.end();
        }
        console.log('served ' + name);
        res.writeHead(200, {'Content-Type': 'image/png'});
        res.end(image);
    });
});
const io = require('socket.io')(server);
const port = process.argv[2] || 88;

io.on('connection', (socket) => {
    console.log('app connected');
    socket.on('disconnect', () => console.log('app disconnected'));
});
readline.createInterface({input: process.stdin}).on('line', (plate) => {
    io.emit('message', {licence: plate, readtime: new Date().toLocaleString(), bigimage: 'plate.png', smallimage: 'plate.png'});
});
server.listen(port, () => console.log('unit listening on ' + port));
