/*
 * Entry page script. DetailFragment puts the entry into <div class="container">: a Chinese entry as
 * the JSON array text of the data contract (rendered here), a Latvian entry as ready HTML. The app
 * is reached through window.mobile (DetailFragment.Js2Android).
 */

// The same signed CDN URL as the app builds (MyUrl.cdnLatviaBaseUrl / cdnChineseBaseUrl, signed
// with MyUrl.latviaResourceVersion): <base>/<name>.<ext>?auth_key=<secs>-0-0-md5(<path>-<secs>-0-0-<key>)
var CDN_HOST = 'https://cdn.dict-app.example';
var CDN_KEY = 'LatviaChinese20210908';

function signedUrl(path) {
    var secs = Math.floor(Date.now() / 1000);
    return CDN_HOST + path + '?auth_key=' + secs + '-0-0-' + md5(path + '-' + secs + '-0-0-' + CDN_KEY);
}

function playAudio(name) {
    new Audio(signedUrl('/latvia/' + name + '.mp3')).play();
}

function playCnAudio(name) {
    new Audio(signedUrl('/chinese/' + name + '.wav')).play();
}

function esc(text) {
    return String(text).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;').replace(/"/g, '&quot;');
}

// Each Chinese character becomes a span; a tap on it asks the app for that character's readings.
function chars(text) {
    return esc(text).replace(/[\u3400-\u9fff]/g, '<span class="ch">$&</span>');
}

function renderCn(entries) {
    var html = '';
    entries.forEach(function (e) {
        html += '<div class="entry" id="' + esc(e.refid) + '"><div class="head"><span class="word">' + chars(e.keyword) +
            '</span><span class="pinyin">' + esc(e.pinyin) + '</span><span class="voice" onclick="' + esc(e.audio) + '"></span></div>';
        e.others.forEach(function (o) {
            html += '<a class="other" onclick="window.mobile.showOtherReading(\'' + esc(o.refid) + '\')">' +
                esc(e.keyword) + ' ' + esc(o.pinyin) + '</a>';
        });
        html += '<ol class="senses">';
        e.senses.forEach(function (s) {
            html += '<li><span class="pos">' + esc(s.pos) + '</span> ' + esc(s.lv);
            s.examples.forEach(function (x) {
                html += '<div class="example"><span class="cn">' + chars(x.cn) + '</span> <span class="py">' + esc(x.py) +
                    '</span> <span class="lv">' + esc(x.lv) + '</span></div>';
            });
            html += '</li>';
        });
        html += '</ol><div class="links">';
        e.links.forEach(function (l) {
            html += '<a href="' + esc(l.refid) + '.html">' + esc(l.word) + '</a>';
        });
        html += '</div></div>';
    });
    return html;
}

// Answer to window.mobile.sendSearch(character): [{"id":refid,"content":[entry objects with "word"]}].
function getSearchResult(uriEncodedJson) {
    var html = '';
    JSON.parse(decodeURIComponent(uriEncodedJson)).forEach(function (item) {
        item.content.forEach(function (e) {
            html += '<div class="reading" onclick="window.mobile.showOtherReading(\'' + esc(item.id) + '\')"><span class="word">' +
                esc(e.word) + '</span> <span class="pinyin">' + esc(e.pinyin) + '</span> ' +
                esc(e.senses.map(function (s) { return s.lv; }).join('; ')) + '</div>';
        });
    });
    document.getElementById('result').innerHTML = html;
}

// {"font":1..5} from the app's font setting.
function setupProp(json) {
    document.body.className = 'font' + JSON.parse(json).font;
}

(function () {
    var container = document.querySelector('.container');
    var footer = container.querySelector('footer');
    if (!container.querySelector('.entry')) {
        var text = '';
        while (container.firstChild != footer) {
            text += container.firstChild.textContent;
            container.removeChild(container.firstChild);
        }
        footer.insertAdjacentHTML('beforebegin', renderCn(JSON.parse(text)));
    }
    footer.insertAdjacentHTML('beforebegin', '<div id="result"></div><div class="appendix">' +
        '<a onclick="window.mobile.toAppendix(1)">附录一</a><a onclick="window.mobile.toAppendix(2)">附录二</a></div>');
    container.addEventListener('click', function (ev) {
        if (ev.target.className == 'ch') {
            window.mobile.sendSearch(ev.target.textContent);
        }
    });
    window.mobile.toSetUp();
})();
