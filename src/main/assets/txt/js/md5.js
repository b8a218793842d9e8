/* md5(text): lower-case hex MD5 (RFC 1321) of the UTF-8 bytes of text; signs the audio URLs in index.js. */
function md5(text) {
    var bytes = unescape(encodeURIComponent(text)), n = bytes.length, blocks = ((n + 8) >> 6) + 1;
    var x = [], i, j;
    for (i = 0; i < blocks * 16; i++) x[i] = 0;
    for (i = 0; i < n; i++) x[i >> 2] |= bytes.charCodeAt(i) << ((i % 4) * 8);
    x[n >> 2] |= 0x80 << ((n % 4) * 8);
    x[blocks * 16 - 2] = n * 8;
    var s = [7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21], k = [];
    for (i = 0; i < 64; i++) k[i] = Math.floor(Math.abs(Math.sin(i + 1)) * 4294967296) | 0;
    var h = [0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476];
    for (i = 0; i < x.length; i += 16) {
        var a = h[0], b = h[1], c = h[2], d = h[3];
        for (j = 0; j < 64; j++) {
            var r = j >> 4, f, g;
            if (r == 0) { f = (b & c) | (~b & d); g = j; }
            else if (r == 1) { f = (d & b) | (~d & c); g = (5 * j + 1) % 16; }
            else if (r == 2) { f = b ^ c ^ d; g = (3 * j + 5) % 16; }
            else { f = c ^ (b | ~d); g = (7 * j) % 16; }
            var t = (a + f + k[j] + x[i + g]) | 0, sh = s[r * 4 + j % 4];
            a = d; d = c; c = b;
            b = (b + ((t << sh) | (t >>> (32 - sh)))) | 0;
        }
        h[0] = (h[0] + a) | 0; h[1] = (h[1] + b) | 0; h[2] = (h[2] + c) | 0; h[3] = (h[3] + d) | 0;
    }
    var hex = '';
    for (i = 0; i < 16; i++) hex += ('0' + ((h[i >> 2] >>> ((i % 4) * 8)) & 255).toString(16)).slice(-2);
    return hex;
}
