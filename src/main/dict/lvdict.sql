-- lvdict.db: the dictionary data of the app (build: sqlite3 <out>/lvdict.db < lvdict.sql).
-- cndict/lvdict are FTS4 tables (searched with MATCH); unicode61 folds case and Latvian diacritics
-- and treats the ✪ sense marker as a separator.
-- cnmain/lvmain.content is the entry text stored as lower-case hex of its UTF-8 bytes:
-- a Chinese entry is a JSON array rendered by txt/js/index.js, a Latvian entry is an HTML fragment.

CREATE VIRTUAL TABLE cndict USING fts4(id, refid, keyword, pinyin, dpinyin, content, type, bsindex, tokenize=unicode61);
CREATE TABLE cnmain (id INTEGER PRIMARY KEY, refid TEXT, content TEXT);
CREATE VIRTUAL TABLE lvdict USING fts4(id, refid, keyword, realkey, content, tokenize=unicode61);
CREATE TABLE lvmain (refid TEXT, content TEXT);

-- Used only by SearchResultFragment; empty.
CREATE TABLE maindict (id INTEGER, refid TEXT, content TEXT);
CREATE TABLE cnentrys (refid TEXT, pinyin TEXT);
CREATE VIRTUAL TABLE enentrys USING fts4(refid, keyword, type);

-- cndict: id, refid, keyword, pinyin, dpinyin (tone digits, syllables split by spaces), content (Latvian gloss), type (1 = entry), bsindex (radical)
INSERT INTO cndict VALUES (1, 'LVbL6dBv4E', '爱', 'ài', 'ai4', '✪mīlēt; ✪mīlestība; ✪patikt', 1, '爫');
INSERT INTO cndict VALUES (2, 'LV3Ix2SjOH', '爱好', 'àihào', 'ai4 hao4', '✪vaļasprieks, hobijs; ✪aizrauties', 1, NULL);
INSERT INTO cndict VALUES (3, 'LVMvEQOmjP', '不分你我', 'bù fēn nǐ wǒ', 'bu4 fen1 ni3 wo3', '✪nešķirt savu no sveša; ✪būt ļoti tuviem', 1, NULL);
INSERT INTO cndict VALUES (4, 'LVIAB9asoQ', '好', 'hǎo', 'hao3', '✪labs; ✪patīkams; ✪skaists; ✪mīlēt; ✪labestība', 1, '女');
INSERT INTO cndict VALUES (5, 'LV5AIGQeWp', '好吃', 'hǎochī', 'hao3 chi1', '✪garšīgs', 1, NULL);
INSERT INTO cndict VALUES (6, 'LVQpFykVX2', '好看', 'hǎokàn', 'hao3 kan4', '✪skaists, glīts; ✪interesants', 1, NULL);
INSERT INTO cndict VALUES (7, 'LV5jY6cWRi', '好像', 'hǎoxiàng', 'hao3 xiang4', '✪likties, šķist; ✪it kā', 1, NULL);
INSERT INTO cndict VALUES (8, 'LVPZSueBAH', '好', 'hào', 'hao4', '✪mīlēt, patikt; ✪mēdz, bieži ko darīt', 1, '女');
INSERT INTO cndict VALUES (9, 'LVpluy1jGN', '号', 'hào', 'hao4', '✪numurs; ✪datums; ✪izmērs', 1, '口');
INSERT INTO cndict VALUES (10, 'LVqgikpzcr', '号码', 'hàomǎ', 'hao4 ma3', '✪numurs', 1, NULL);
INSERT INTO cndict VALUES (11, 'LVtCYf3uRm', '好奇', 'hàoqí', 'hao4 qi2', '✪ziņkārīgs; ✪ziņkāre', 1, NULL);
INSERT INTO cndict VALUES (12, 'LVPNLKNN4z', '叫', 'jiào', 'jiao4', '✪kliegt; ✪saukt; ✪saukties (vārdā)', 1, '口');
INSERT INTO cndict VALUES (13, 'LVoHiCbPEp', '拉脱维亚', 'Lātuōwéiyà', 'la1 tuo1 wei2 ya4', '✪Latvija', 1, NULL);
INSERT INTO cndict VALUES (14, 'LVA8IMeBxW', '妈', 'mā', 'ma1', '✪mamma, māte', 1, '女');
INSERT INTO cndict VALUES (15, 'LVPAiPKr4T', '妈妈', 'māma', 'ma1 ma5', '✪mamma; ✪māte', 1, NULL);
INSERT INTO cndict VALUES (16, 'LVnZMu2DjZ', '吗', 'ma', 'ma5', '✪jautājuma partikula', 1, '口');
INSERT INTO cndict VALUES (17, 'LVVa8ViFll', '们', 'men', 'men5', '✪daudzskaitļa piedēklis (personām)', 1, '亻');
INSERT INTO cndict VALUES (18, 'LVrTXBal2b', '迷你', 'mínǐ', 'mi2 ni3', '✪mini; ✪miniatūrs', 1, NULL);
INSERT INTO cndict VALUES (19, 'LVy3XHnXqT', '迷你裙', 'mínǐqún', 'mi2 ni3 qun2', '✪minisvārki', 1, NULL);
INSERT INTO cndict VALUES (20, 'LVG3n1Vq8g', '泥', 'ní', 'ni2', '✪dubļi, māli; ✪biezenis', 1, '氵');
INSERT INTO cndict VALUES (21, 'LV01c7vb0w', '你', 'nǐ', 'ni3', '✪tu; ✪tavs', 1, '亻');
INSERT INTO cndict VALUES (22, 'LVg83kmBv9', '你好', 'nǐ hǎo', 'ni3 hao3', '✪sveiki; ✪labdien', 1, NULL);
INSERT INTO cndict VALUES (23, 'LV3hnpZiLi', '你们', 'nǐmen', 'ni3 men5', '✪jūs', 1, NULL);
INSERT INTO cndict VALUES (24, 'LVpWqgypk2', '您', 'nín', 'nin2', '✪Jūs (pieklājīgā uzrunā)', 1, '心');
INSERT INTO cndict VALUES (25, 'LVAuYWxg3E', '朋友', 'péngyou', 'peng2 you5', '✪draugs; ✪draudzene', 1, NULL);
INSERT INTO cndict VALUES (26, 'LVfe3b4pmj', '苹果', 'píngguǒ', 'ping2 guo3', '✪ābols', 1, NULL);
INSERT INTO cndict VALUES (27, 'LVmwYgXSlm', '他', 'tā', 'ta1', '✪viņš', 1, '亻');
INSERT INTO cndict VALUES (28, 'LV0B532olW', '她', 'tā', 'ta1', '✪viņa', 1, '女');
INSERT INTO cndict VALUES (29, 'LV0TPH3UZJ', '晚上好', 'wǎnshang hǎo', 'wan3 shang5 hao3', '✪labvakar', 1, NULL);
INSERT INTO cndict VALUES (30, 'LVONXzhMBx', '谢谢', 'xièxie', 'xie4 xie5', '✪paldies; ✪pateikties', 1, NULL);
INSERT INTO cndict VALUES (31, 'LVrlu6B4HA', '友', 'yǒu', 'you3', '✪draugs; ✪draudzīgs', 1, '又');
INSERT INTO cndict VALUES (32, 'LVdTCK6oAe', '友好', 'yǒuhǎo', 'you3 hao3', '✪draudzīgs; ✪draudzība', 1, NULL);
INSERT INTO cndict VALUES (33, 'LVffctQzSU', '再见', 'zàijiàn', 'zai4 jian4', '✪uz redzēšanos; ✪atā', 1, NULL);
INSERT INTO cndict VALUES (34, 'LVWYkx6yNi', '早上好', 'zǎoshang hǎo', 'zao3 shang5 hao3', '✪labrīt', 1, NULL);
INSERT INTO cndict VALUES (35, 'LV8qiQFmKJ', '正好', 'zhènghǎo', 'zheng4 hao3', '✪kā reiz, tieši laikā; ✪tieši piemērots', 1, NULL);
INSERT INTO cndict VALUES (36, 'LVrbnqUKqW', '中国', 'Zhōngguó', 'zhong1 guo2', '✪Ķīna', 1, NULL);

-- cnmain: id, refid, entry JSON
INSERT INTO cnmain VALUES (1, 'LVbL6dBv4E', lower(hex('[{"keyword":"爱","pinyin":"ài","audio":"playCnAudio(''ai4'')","senses":[{"pos":"动","lv":"mīlēt","examples":[{"cn":"我爱你。","py":"Wǒ ài nǐ.","lv":"Es tevi mīlu."}]},{"pos":"名","lv":"mīlestība","examples":[]},{"pos":"动","lv":"patikt, labprāt darīt","examples":[{"cn":"爱看书","py":"ài kàn shū","lv":"patīk lasīt grāmatas"}]}],"others":[],"links":[{"refid":"LV3Ix2SjOH","word":"爱好"}]}]')));
INSERT INTO cnmain VALUES (2, 'LV3Ix2SjOH', lower(hex('[{"keyword":"爱好","pinyin":"àihào","audio":"playCnAudio(''ai4hao4'')","senses":[{"pos":"名","lv":"vaļasprieks, hobijs","examples":[{"cn":"你有什么爱好？","py":"Nǐ yǒu shénme àihào?","lv":"Kāds ir tavs vaļasprieks?"}]},{"pos":"动","lv":"aizrauties, mīlēt","examples":[{"cn":"爱好音乐","py":"àihào yīnyuè","lv":"aizrauties ar mūziku"}]}],"others":[],"links":[{"refid":"LVbL6dBv4E","word":"爱"},{"refid":"LVPZSueBAH","word":"好"}]}]')));
INSERT INTO cnmain VALUES (3, 'LVMvEQOmjP', lower(hex('[{"keyword":"不分你我","pinyin":"bù fēn nǐ wǒ","audio":"playCnAudio(''bu4fen1ni3wo3'')","senses":[{"pos":"成","lv":"nešķirt, kas ir tavs un kas mans; būt ļoti tuviem draugiem","examples":[]}],"others":[],"links":[{"refid":"LV01c7vb0w","word":"你"}]}]')));
INSERT INTO cnmain VALUES (4, 'LVIAB9asoQ', lower(hex('[{"keyword":"好","pinyin":"hǎo","audio":"playCnAudio(''hao3'')","senses":[{"pos":"形","lv":"labs","examples":[{"cn":"好人","py":"hǎorén","lv":"labs cilvēks"}]},{"pos":"形","lv":"patīkams","examples":[{"cn":"好天气","py":"hǎo tiānqì","lv":"jauks laiks"}]},{"pos":"形","lv":"skaists","examples":[]},{"pos":"动","lv":"mīlēt","examples":[]},{"pos":"名","lv":"labestība","examples":[]}],"others":[{"refid":"LVPZSueBAH","pinyin":"hào"}],"links":[{"refid":"LVg83kmBv9","word":"你好"},{"refid":"LV5AIGQeWp","word":"好吃"},{"refid":"LVQpFykVX2","word":"好看"},{"refid":"LVdTCK6oAe","word":"友好"}]}]')));
INSERT INTO cnmain VALUES (5, 'LV5AIGQeWp', lower(hex('[{"keyword":"好吃","pinyin":"hǎochī","audio":"playCnAudio(''hao3chi1'')","senses":[{"pos":"形","lv":"garšīgs","examples":[{"cn":"这个苹果很好吃。","py":"Zhège píngguǒ hěn hǎochī.","lv":"Šis ābols ir ļoti garšīgs."}]}],"others":[],"links":[{"refid":"LVIAB9asoQ","word":"好"},{"refid":"LVfe3b4pmj","word":"苹果"}]}]')));
INSERT INTO cnmain VALUES (6, 'LVQpFykVX2', lower(hex('[{"keyword":"好看","pinyin":"hǎokàn","audio":"playCnAudio(''hao3kan4'')","senses":[{"pos":"形","lv":"skaists, glīts","examples":[{"cn":"她很好看。","py":"Tā hěn hǎokàn.","lv":"Viņa ir ļoti skaista."}]},{"pos":"形","lv":"interesants (grāmata, filma)","examples":[{"cn":"这本书很好看。","py":"Zhè běn shū hěn hǎokàn.","lv":"Šī grāmata ir ļoti interesanta."}]}],"others":[],"links":[{"refid":"LVIAB9asoQ","word":"好"}]}]')));
INSERT INTO cnmain VALUES (7, 'LV5jY6cWRi', lower(hex('[{"keyword":"好像","pinyin":"hǎoxiàng","audio":"playCnAudio(''hao3xiang4'')","senses":[{"pos":"动","lv":"likties, šķist","examples":[{"cn":"他好像病了。","py":"Tā hǎoxiàng bìng le.","lv":"Šķiet, ka viņš ir saslimis."}]},{"pos":"副","lv":"it kā","examples":[]}],"others":[],"links":[{"refid":"LVIAB9asoQ","word":"好"}]}]')));
INSERT INTO cnmain VALUES (8, 'LVPZSueBAH', lower(hex('[{"keyword":"好","pinyin":"hào","audio":"playCnAudio(''hao4'')","senses":[{"pos":"动","lv":"mīlēt, patikt","examples":[{"cn":"好学","py":"hàoxué","lv":"mīlēt mācīties"}]},{"pos":"动","lv":"mēdz, bieži ko darīt","examples":[{"cn":"好哭","py":"hào kū","lv":"bieži raudāt"}]}],"others":[{"refid":"LVIAB9asoQ","pinyin":"hǎo"}],"links":[{"refid":"LV3Ix2SjOH","word":"爱好"},{"refid":"LVtCYf3uRm","word":"好奇"}]}]')));
INSERT INTO cnmain VALUES (9, 'LVpluy1jGN', lower(hex('[{"keyword":"号","pinyin":"hào","audio":"playCnAudio(''hao4'')","senses":[{"pos":"名","lv":"numurs","examples":[{"cn":"三号","py":"sān hào","lv":"numurs trīs"}]},{"pos":"名","lv":"datums (mēneša diena)","examples":[{"cn":"五月一号","py":"wǔ yuè yī hào","lv":"pirmais maijs"}]},{"pos":"名","lv":"izmērs","examples":[{"cn":"大号","py":"dà hào","lv":"liels izmērs"}]}],"others":[],"links":[{"refid":"LVqgikpzcr","word":"号码"}]}]')));
INSERT INTO cnmain VALUES (10, 'LVqgikpzcr', lower(hex('[{"keyword":"号码","pinyin":"hàomǎ","audio":"playCnAudio(''hao4ma3'')","senses":[{"pos":"名","lv":"numurs","examples":[{"cn":"电话号码","py":"diànhuà hàomǎ","lv":"tālruņa numurs"}]}],"others":[],"links":[{"refid":"LVpluy1jGN","word":"号"}]}]')));
INSERT INTO cnmain VALUES (11, 'LVtCYf3uRm', lower(hex('[{"keyword":"好奇","pinyin":"hàoqí","audio":"playCnAudio(''hao4qi2'')","senses":[{"pos":"形","lv":"ziņkārīgs","examples":[{"cn":"孩子们很好奇。","py":"Háizimen hěn hàoqí.","lv":"Bērni ir ļoti ziņkārīgi."}]},{"pos":"名","lv":"ziņkāre","examples":[]}],"others":[],"links":[{"refid":"LVPZSueBAH","word":"好"}]}]')));
INSERT INTO cnmain VALUES (12, 'LVPNLKNN4z', lower(hex('[{"keyword":"叫","pinyin":"jiào","audio":"playCnAudio(''jiao4'')","senses":[{"pos":"动","lv":"kliegt","examples":[{"cn":"大叫","py":"dà jiào","lv":"skaļi kliegt"}]},{"pos":"动","lv":"saukt, aicināt","examples":[{"cn":"叫他来","py":"jiào tā lái","lv":"pasaukt viņu"}]},{"pos":"动","lv":"saukties (vārdā)","examples":[{"cn":"你叫什么名字？","py":"Nǐ jiào shénme míngzi?","lv":"Kā tevi sauc?"}]}],"others":[],"links":[]}]')));
INSERT INTO cnmain VALUES (13, 'LVoHiCbPEp', lower(hex('[{"keyword":"拉脱维亚","pinyin":"Lātuōwéiyà","audio":"playCnAudio(''la1tuo1wei2ya4'')","senses":[{"pos":"名","lv":"Latvija","examples":[{"cn":"拉脱维亚语","py":"Lātuōwéiyàyǔ","lv":"latviešu valoda"}]}],"others":[],"links":[{"refid":"LVrbnqUKqW","word":"中国"}]}]')));
INSERT INTO cnmain VALUES (14, 'LVA8IMeBxW', lower(hex('[{"keyword":"妈","pinyin":"mā","audio":"playCnAudio(''ma1'')","senses":[{"pos":"名","lv":"mamma, māte","examples":[{"cn":"妈妈","py":"māma","lv":"mamma"}]}],"others":[],"links":[{"refid":"LVPAiPKr4T","word":"妈妈"}]}]')));
INSERT INTO cnmain VALUES (15, 'LVPAiPKr4T', lower(hex('[{"keyword":"妈妈","pinyin":"māma","audio":"playCnAudio(''ma1ma5'')","senses":[{"pos":"名","lv":"mamma, māte","examples":[{"cn":"我妈妈是老师。","py":"Wǒ māma shì lǎoshī.","lv":"Mana mamma ir skolotāja."}]}],"others":[],"links":[{"refid":"LVA8IMeBxW","word":"妈"}]}]')));
INSERT INTO cnmain VALUES (16, 'LVnZMu2DjZ', lower(hex('[{"keyword":"吗","pinyin":"ma","audio":"playCnAudio(''ma5'')","senses":[{"pos":"助","lv":"jautājuma partikula teikuma beigās","examples":[{"cn":"你好吗？","py":"Nǐ hǎo ma?","lv":"Kā tev klājas?"}]}],"others":[],"links":[]}]')));
INSERT INTO cnmain VALUES (17, 'LVVa8ViFll', lower(hex('[{"keyword":"们","pinyin":"men","audio":"playCnAudio(''men5'')","senses":[{"pos":"助","lv":"piedēklis, kas veido daudzskaitli (personām)","examples":[{"cn":"朋友们","py":"péngyoumen","lv":"draugi"}]}],"others":[],"links":[{"refid":"LV3hnpZiLi","word":"你们"}]}]')));
INSERT INTO cnmain VALUES (18, 'LVrTXBal2b', lower(hex('[{"keyword":"迷你","pinyin":"mínǐ","audio":"playCnAudio(''mi2ni3'')","senses":[{"pos":"形","lv":"mini, miniatūrs","examples":[{"cn":"迷你相机","py":"mínǐ xiàngjī","lv":"minifotoaparāts"}]}],"others":[],"links":[{"refid":"LVy3XHnXqT","word":"迷你裙"}]}]')));
INSERT INTO cnmain VALUES (19, 'LVy3XHnXqT', lower(hex('[{"keyword":"迷你裙","pinyin":"mínǐqún","audio":"playCnAudio(''mi2ni3qun2'')","senses":[{"pos":"名","lv":"minisvārki","examples":[]}],"others":[],"links":[{"refid":"LVrTXBal2b","word":"迷你"}]}]')));
INSERT INTO cnmain VALUES (20, 'LVG3n1Vq8g', lower(hex('[{"keyword":"泥","pinyin":"ní","audio":"playCnAudio(''ni2'')","senses":[{"pos":"名","lv":"dubļi, māli","examples":[{"cn":"泥土","py":"nítǔ","lv":"augsne; māls"}]},{"pos":"名","lv":"biezenis","examples":[{"cn":"土豆泥","py":"tǔdòuní","lv":"kartupeļu biezenis"}]}],"others":[],"links":[]}]')));
INSERT INTO cnmain VALUES (21, 'LV01c7vb0w', lower(hex('[{"keyword":"你","pinyin":"nǐ","audio":"playCnAudio(''ni3'')","senses":[{"pos":"代","lv":"tu (uzrunājot vienu personu)","examples":[{"cn":"你好！","py":"Nǐ hǎo!","lv":"Sveiki!"}]},{"pos":"代","lv":"tavs","examples":[{"cn":"你家","py":"nǐ jiā","lv":"tava ģimene; tavas mājas"}]}],"others":[],"links":[{"refid":"LV3hnpZiLi","word":"你们"},{"refid":"LVg83kmBv9","word":"你好"},{"refid":"LVpWqgypk2","word":"您"}]}]')));
INSERT INTO cnmain VALUES (22, 'LVg83kmBv9', lower(hex('[{"keyword":"你好","pinyin":"nǐ hǎo","audio":"playCnAudio(''ni3hao3'')","senses":[{"pos":"叹","lv":"sveiki; labdien (sveiciens)","examples":[{"cn":"你好，我叫小明。","py":"Nǐ hǎo, wǒ jiào Xiǎo Míng.","lv":"Sveiki, mani sauc Sjao Mins."}]}],"others":[],"links":[{"refid":"LV01c7vb0w","word":"你"},{"refid":"LVIAB9asoQ","word":"好"}]}]')));
INSERT INTO cnmain VALUES (23, 'LV3hnpZiLi', lower(hex('[{"keyword":"你们","pinyin":"nǐmen","audio":"playCnAudio(''ni3men5'')","senses":[{"pos":"代","lv":"jūs (daudzskaitlī)","examples":[{"cn":"你们好！","py":"Nǐmen hǎo!","lv":"Sveiki visi!"}]}],"others":[],"links":[{"refid":"LV01c7vb0w","word":"你"},{"refid":"LVVa8ViFll","word":"们"}]}]')));
INSERT INTO cnmain VALUES (24, 'LVpWqgypk2', lower(hex('[{"keyword":"您","pinyin":"nín","audio":"playCnAudio(''nin2'')","senses":[{"pos":"代","lv":"Jūs (pieklājīga uzruna vienai personai)","examples":[{"cn":"您好！","py":"Nín hǎo!","lv":"Labdien!"}]}],"others":[],"links":[{"refid":"LV01c7vb0w","word":"你"}]}]')));
INSERT INTO cnmain VALUES (25, 'LVAuYWxg3E', lower(hex('[{"keyword":"朋友","pinyin":"péngyou","audio":"playCnAudio(''peng2you5'')","senses":[{"pos":"名","lv":"draugs; draudzene","examples":[{"cn":"好朋友","py":"hǎo péngyou","lv":"labs draugs"}]}],"others":[],"links":[{"refid":"LVrlu6B4HA","word":"友"}]}]')));
INSERT INTO cnmain VALUES (26, 'LVfe3b4pmj', lower(hex('[{"keyword":"苹果","pinyin":"píngguǒ","audio":"playCnAudio(''ping2guo3'')","senses":[{"pos":"名","lv":"ābols","examples":[{"cn":"吃苹果","py":"chī píngguǒ","lv":"ēst ābolu"}]}],"others":[],"links":[{"refid":"LV5AIGQeWp","word":"好吃"}]}]')));
INSERT INTO cnmain VALUES (27, 'LVmwYgXSlm', lower(hex('[{"keyword":"他","pinyin":"tā","audio":"playCnAudio(''ta1'')","senses":[{"pos":"代","lv":"viņš","examples":[{"cn":"他是我朋友。","py":"Tā shì wǒ péngyou.","lv":"Viņš ir mans draugs."}]}],"others":[],"links":[{"refid":"LV0B532olW","word":"她"}]}]')));
INSERT INTO cnmain VALUES (28, 'LV0B532olW', lower(hex('[{"keyword":"她","pinyin":"tā","audio":"playCnAudio(''ta1'')","senses":[{"pos":"代","lv":"viņa","examples":[{"cn":"她是我妈妈。","py":"Tā shì wǒ māma.","lv":"Viņa ir mana mamma."}]}],"others":[],"links":[{"refid":"LVmwYgXSlm","word":"他"}]}]')));
INSERT INTO cnmain VALUES (29, 'LV0TPH3UZJ', lower(hex('[{"keyword":"晚上好","pinyin":"wǎnshang hǎo","audio":"playCnAudio(''wan3shang5hao3'')","senses":[{"pos":"叹","lv":"labvakar","examples":[]}],"others":[],"links":[{"refid":"LVg83kmBv9","word":"你好"},{"refid":"LVWYkx6yNi","word":"早上好"}]}]')));
INSERT INTO cnmain VALUES (30, 'LVONXzhMBx', lower(hex('[{"keyword":"谢谢","pinyin":"xièxie","audio":"playCnAudio(''xie4xie5'')","senses":[{"pos":"动","lv":"pateikties; paldies","examples":[{"cn":"谢谢你！","py":"Xièxie nǐ!","lv":"Paldies tev!"}]}],"others":[],"links":[]}]')));
INSERT INTO cnmain VALUES (31, 'LVrlu6B4HA', lower(hex('[{"keyword":"友","pinyin":"yǒu","audio":"playCnAudio(''you3'')","senses":[{"pos":"名","lv":"draugs","examples":[{"cn":"好友","py":"hǎoyǒu","lv":"labs draugs"}]},{"pos":"形","lv":"draudzīgs","examples":[{"cn":"友好","py":"yǒuhǎo","lv":"draudzīgs"}]}],"others":[],"links":[{"refid":"LVAuYWxg3E","word":"朋友"},{"refid":"LVdTCK6oAe","word":"友好"}]}]')));
INSERT INTO cnmain VALUES (32, 'LVdTCK6oAe', lower(hex('[{"keyword":"友好","pinyin":"yǒuhǎo","audio":"playCnAudio(''you3hao3'')","senses":[{"pos":"形","lv":"draudzīgs","examples":[{"cn":"他对我很友好。","py":"Tā duì wǒ hěn yǒuhǎo.","lv":"Viņš ir pret mani ļoti draudzīgs."}]},{"pos":"名","lv":"draudzība","examples":[]}],"others":[],"links":[{"refid":"LVrlu6B4HA","word":"友"},{"refid":"LVIAB9asoQ","word":"好"}]}]')));
INSERT INTO cnmain VALUES (33, 'LVffctQzSU', lower(hex('[{"keyword":"再见","pinyin":"zàijiàn","audio":"playCnAudio(''zai4jian4'')","senses":[{"pos":"动","lv":"uz redzēšanos; atā","examples":[{"cn":"明天见！再见！","py":"Míngtiān jiàn! Zàijiàn!","lv":"Līdz rītdienai! Uz redzēšanos!"}]}],"others":[],"links":[{"refid":"LVg83kmBv9","word":"你好"}]}]')));
INSERT INTO cnmain VALUES (34, 'LVWYkx6yNi', lower(hex('[{"keyword":"早上好","pinyin":"zǎoshang hǎo","audio":"playCnAudio(''zao3shang5hao3'')","senses":[{"pos":"叹","lv":"labrīt","examples":[]}],"others":[],"links":[{"refid":"LVg83kmBv9","word":"你好"},{"refid":"LV0TPH3UZJ","word":"晚上好"}]}]')));
INSERT INTO cnmain VALUES (35, 'LV8qiQFmKJ', lower(hex('[{"keyword":"正好","pinyin":"zhènghǎo","audio":"playCnAudio(''zheng4hao3'')","senses":[{"pos":"副","lv":"kā reiz, tieši laikā","examples":[{"cn":"你来得正好。","py":"Nǐ lái de zhènghǎo.","lv":"Tu atnāci tieši laikā."}]},{"pos":"形","lv":"tieši piemērots","examples":[{"cn":"这双鞋我穿正好。","py":"Zhè shuāng xié wǒ chuān zhènghǎo.","lv":"Šīs kurpes man ir tieši piemērotas."}]}],"others":[],"links":[{"refid":"LVIAB9asoQ","word":"好"}]}]')));
INSERT INTO cnmain VALUES (36, 'LVrbnqUKqW', lower(hex('[{"keyword":"中国","pinyin":"Zhōngguó","audio":"playCnAudio(''zhong1guo2'')","senses":[{"pos":"名","lv":"Ķīna","examples":[{"cn":"中国人","py":"Zhōngguórén","lv":"ķīnietis"}]}],"others":[],"links":[{"refid":"LVoHiCbPEp","word":"拉脱维亚"}]}]')));

-- lvdict: id, refid, keyword (search key), realkey (display form), content (Chinese gloss)
INSERT INTO lvdict VALUES (1, 'LVi36ppG5O', 'ābols', 'ābols', '✪苹果');
INSERT INTO lvdict VALUES (2, 'LVrGTJDrn8', 'diena', 'diena', '✪天，日; ✪白天; ✪labdien 你好（白天的问候语）');
INSERT INTO lvdict VALUES (3, 'LV8l4HXfXT', 'draugs', 'draugs', '✪朋友; ✪mans draugs 我的朋友');
INSERT INTO lvdict VALUES (4, 'LVWW5L82mO', 'jūs', 'jūs', '✪你们; ✪您');
INSERT INTO lvdict VALUES (5, 'LVhst7wK3b', 'labdien', 'labdien', '✪你好（白天的问候语）');
INSERT INTO lvdict VALUES (6, 'LVFYZ29uQg', 'labrīt', 'labrīt', '✪早上好');
INSERT INTO lvdict VALUES (7, 'LVPUHGj1RT', 'labs', 'labs', '✪好的; ✪善良的');
INSERT INTO lvdict VALUES (8, 'LVt4zByU38', 'latvija', 'Latvija', '✪拉脱维亚');
INSERT INTO lvdict VALUES (9, 'LVFurP8jIl', 'paldies', 'paldies', '✪谢谢');
INSERT INTO lvdict VALUES (10, 'LVuV5HW06N', 'rīts', 'rīts', '✪早晨，早上; ✪labrīt 早上好');
INSERT INTO lvdict VALUES (11, 'LVhDwbcAqE', 'sveiki', 'sveiki', '✪你好; ✪再见');
INSERT INTO lvdict VALUES (12, 'LVrrY25Pb0', 'tu', 'tu', '✪你');
INSERT INTO lvdict VALUES (13, 'LVmQ7amma1', 'mamma', 'mamma', '✪妈妈; ✪mana mamma 我的妈妈');
INSERT INTO lvdict VALUES (14, 'LVvak4rs0x', 'vakars', 'vakars', '✪晚上; ✪labvakar 晚上好');
INSERT INTO lvdict VALUES (15, 'LVlabv4kar', 'labvakar', 'labvakar', '✪晚上好; ✪labvakar, mamma! 晚上好，妈妈！');

-- lvmain: refid, entry HTML (playAudio(<n>) names the audio file)
INSERT INTO lvmain VALUES ('LVi36ppG5O', lower(hex('<div class="word">ābols<span class="voice" onclick="playAudio(2001)"></span></div><div class="gram">lietvārds, vīriešu dzimte</div><div class="sense">1. <a href="LVfe3b4pmj.html">苹果</a></div><div class="example">zaļš ābols — 青苹果</div>')));
INSERT INTO lvmain VALUES ('LVrGTJDrn8', lower(hex('<div class="word">diena<span class="voice" onclick="playAudio(2002)"></span></div><div class="gram">lietvārds, sieviešu dzimte</div><div class="sense">1. 天，日</div><div class="sense">2. 白天</div><div class="example">katru dienu — 每天</div><div class="example">labdien — 你好（白天的问候语）</div>')));
INSERT INTO lvmain VALUES ('LV8l4HXfXT', lower(hex('<div class="word">draugs<span class="voice" onclick="playAudio(2003)"></span></div><div class="gram">lietvārds, vīriešu dzimte</div><div class="sense">1. <a href="LVAuYWxg3E.html">朋友</a></div><div class="example">labs draugs — 好朋友</div>')));
INSERT INTO lvmain VALUES ('LVWW5L82mO', lower(hex('<div class="word">jūs<span class="voice" onclick="playAudio(2004)"></span></div><div class="gram">vietniekvārds</div><div class="sense">1. <a href="LV3hnpZiLi.html">你们</a></div><div class="sense">2. <a href="LVpWqgypk2.html">您（礼貌称呼）</a></div>')));
INSERT INTO lvmain VALUES ('LVhst7wK3b', lower(hex('<div class="word">labdien<span class="voice" onclick="playAudio(2005)"></span></div><div class="gram">izsauksmes vārds</div><div class="sense">1. <a href="LVg83kmBv9.html">你好（白天的问候语）</a></div>')));
INSERT INTO lvmain VALUES ('LVFYZ29uQg', lower(hex('<div class="word">labrīt<span class="voice" onclick="playAudio(2006)"></span></div><div class="gram">izsauksmes vārds</div><div class="sense">1. <a href="LVWYkx6yNi.html">早上好</a></div>')));
INSERT INTO lvmain VALUES ('LVPUHGj1RT', lower(hex('<div class="word">labs<span class="voice" onclick="playAudio(2007)"></span></div><div class="gram">īpašības vārds</div><div class="sense">1. <a href="LVIAB9asoQ.html">好的</a></div><div class="sense">2. 善良的</div><div class="example">labs cilvēks — 好人</div>')));
INSERT INTO lvmain VALUES ('LVt4zByU38', lower(hex('<div class="word">Latvija<span class="voice" onclick="playAudio(2008)"></span></div><div class="gram">lietvārds, sieviešu dzimte, īpašvārds</div><div class="sense">1. <a href="LVoHiCbPEp.html">拉脱维亚</a></div>')));
INSERT INTO lvmain VALUES ('LVFurP8jIl', lower(hex('<div class="word">paldies<span class="voice" onclick="playAudio(2009)"></span></div><div class="gram">izsauksmes vārds</div><div class="sense">1. <a href="LVONXzhMBx.html">谢谢</a></div><div class="example">liels paldies — 非常感谢</div>')));
INSERT INTO lvmain VALUES ('LVuV5HW06N', lower(hex('<div class="word">rīts<span class="voice" onclick="playAudio(2010)"></span></div><div class="gram">lietvārds, vīriešu dzimte</div><div class="sense">1. 早晨，早上</div><div class="example">labrīt — 早上好</div>')));
INSERT INTO lvmain VALUES ('LVhDwbcAqE', lower(hex('<div class="word">sveiki<span class="voice" onclick="playAudio(2011)"></span></div><div class="gram">izsauksmes vārds</div><div class="sense">1. <a href="LVg83kmBv9.html">你好</a></div><div class="sense">2. <a href="LVffctQzSU.html">再见</a></div>')));
INSERT INTO lvmain VALUES ('LVrrY25Pb0', lower(hex('<div class="word">tu<span class="voice" onclick="playAudio(2012)"></span></div><div class="gram">vietniekvārds</div><div class="sense">1. <a href="LV01c7vb0w.html">你</a></div>')));
INSERT INTO lvmain VALUES ('LVmQ7amma1', lower(hex('<div class="word">mamma<span class="voice" onclick="playAudio(2013)"></span></div><div class="gram">lietvārds, sieviešu dzimte</div><div class="sense">1. <a href="LVPAiPKr4T.html">妈妈</a></div><div class="example">mana mamma — 我的妈妈</div>')));
INSERT INTO lvmain VALUES ('LVvak4rs0x', lower(hex('<div class="word">vakars<span class="voice" onclick="playAudio(2014)"></span></div><div class="gram">lietvārds, vīriešu dzimte</div><div class="sense">1. 晚上</div><div class="example">labvakar — 晚上好</div>')));
INSERT INTO lvmain VALUES ('LVlabv4kar', lower(hex('<div class="word">labvakar<span class="voice" onclick="playAudio(2015)"></span></div><div class="gram">izsauksmes vārds</div><div class="sense">1. <a href="LV0TPH3UZJ.html">晚上好</a></div><div class="example">labvakar, mamma! — 晚上好，妈妈！</div>')));
