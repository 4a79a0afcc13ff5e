/*
 * Turns the player's stream-info JSON into a list of subtitle tracks the user can choose from.
 * Each top-level entry whose key is a listed label word, one space, then an index is opened as a
 * stream object. A stream counts as a subtitle when one of its fields, named by a word from
 * typeTranslations, holds a word from subtitleTranslations. Such a stream becomes a Subtitle built
 * from the key's index and a title taken from its description, its language or its "id" field. The
 * label arrays in the companion are shared by all calls and only read here. A fixed "-1" entry
 * always closes the list, even when parsing stops early.
 */
package com.garvenor.android.vlcremote_us.Models

import android.content.Context
import com.garvenor.android.vlcremote_us.R
import org.json.JSONObject

/**
 * Has no instance state: every member sits in the companion, so callers use
 * SubtitleParser.parseSubtitles(context, json) directly, with no object to create or set up first.
 */
class SubtitleParser {
    /**
     * Companion members are created once, when the class is first used, and shared by all calls.
     * The arrays are public vals, so other code can read the same lookup tables.
     */
    companion object {
        /**
         * Accepted forms of the first word of a stream key, headed by the English "Stream". A key
         * such as "Stream 2" qualifies only if its first part equals an entry exactly.
         * Array.contains compares whole strings and is case-sensitive, so "stream 2" or "Stream:
         * 2" would not qualify.
         */
        val streamTranslations = arrayOf(
            "Stream", "&\u0b93\u0b9f\u0bc8", "Ak\u0131\u015f",
            "Celi\u0146\u0161_", "Cii\u0253orol", "Corrent_de_dades", "Diffusione", "Ebiragarukaho", "Egobberera",
            "Emiss\u00e3o", "Emitir", "Flo\u00fb", "Flus", "Flux", "Fluxo", "Jariotu", "Kringkaste", "Lu\u1ed3ng",
            "L\u00e4het\u00e4", "Makato_kore_kore_", "M\u0171sor", "Pretok", "Proud", "Sakaza", "Srautas", "Sruth",
            "Stopp_str\u00f8m", "Straumur", "Stream_info\u2026", "Strim", "Stroom", "Strujanje", "Strumie\u0144",
            "Str\u00f6m", "Trasmetti", "Voogedastus", "_Formas", "_Set-ap",
            "_\u1012\u1017\u102d\u1029\u1002\u102d\u1047\u102c\u102d", "\u6d41", "\u4e32\u6d41", "\u120d\u1240\u1245_",
            "\u03a1\u03bf\u03ae_\u03b4\u03b5\u03b4\u03bf\u03bc\u03ad\u03bd\u03c9\u03bd", "\u0422\u043e\u043a",
            "\uc2a4\ud2b8\ub9bc", "\u0410\u0493\u044b\u043d", "\u0540\u0578\u057d\u0584", "\u0daf\u0dc4\u0dbb\u0dcf...",
            "\u041f\u043e\u0442\u043e\u043a", "\u041f\u043e\u0442\u0456\u043a", "\u05ea\u05d6\u05e8\u05d9\u05dd",
            "\u062c\u0631\u06cc\u0627\u0646", "\u0a38\u0a1f\u0a30\u0a40\u0a2e", "\u30b9\u30c8\u30ea\u30fc\u30e0",
            "\u0423\u0440\u0441\u0433\u0430\u043b", "\u0627\u0644\u062a\u064a\u0627\u0631",
            "\u092a\u094d\u0930\u0935\u093e\u0939", "\u10dc\u10d0\u10d9\u10d0\u10d3\u10d8",
            "\u09b8\u09cd\u099f\u09cd\u09b0\u09bf\u09ae", "\u0c2a\u0c4d\u0c30\u0c35\u0c3e\u0c39\u0c02",
            "\u179f\u17d2\u1791\u17d2\u179a\u17b8\u1798", "\u0938\u094d\u091f\u093f\u0930\u093f\u092f\u094b"
        )
        /**
         * Field names whose value is read as the track's language. That value becomes the title
         * only when the stream has no non-empty description. A field name must equal an entry
         * exactly; partial or case-different matches are ignored.
         */
        val languageTranslations = arrayOf(
            "Language", "Bahasa", "Dil", "Hizkuntza", "Idioma", "Jazyk",
            "Jezik", "Kalba", "Keel", "Kieli", "Langue_", "Leb", "Lengatge", "Lenghe", "Limb\u0103", "Lingaedje",
            "Lingua", "Linguagem", "Llingua", "Ng\u00f4n_ng\u1eef", "Nyelv", "Olulimi", "Orurimi", "Sprache", "Sprog",
            "Spr\u00e5k", "Taal", "Teanga", "Tungum\u00e1l", "Ulimi", "Valoda_(Language)", "Wyb\u00f3r_j\u0119zyka",
            "Yezh", "Ziman", "\u018aemngal", "\u8a00\u8a9e", "\u8a9e\u8a00", "\u8bed\u8a00", "\uc5b8\uc5b4",
            "\u124b\u1295\u124b__", "\u0425\u044d\u043b", "\u05e9\u05e4\u05d4", "\u0698\u0628\u0647",
            "\u0c2d\u0c3e\u0c37", "\u10d4\u10dc\u10d0", "\u0415\u0437\u0438\u043a", "\u041c\u043e\u0432\u0430",
            "\u0422\u0456\u043b\u0456", "\u042f\u0437\u044b\u043a", "\u0632\u0628\u0627\u0646",
            "\u0632\u0645\u0627\u0646", "\u092d\u093e\u0937\u093e", "\u09ad\u09be\u09b7\u09be",
            "\u0bae\u0bca\u0bb4\u0bbf", "\u0e20\u0e32\u0e29\u0e32", "\u1797\u17b6\u179f\u17b6",
            "\u0408\u0435\u0437\u0438\u043a", "\u053c\u0565\u0566\u0578\u0582", "\u0627\u0644\u0644\u063a\u0629",
            "\u0a2d\u0a3e\u0a38\u0a3c\u0a3e", "\u0db7\u0dcf\u0dc2\u0dcf\u0dc0", "\u0393\u03bb\u03ce\u03c3\u03c3\u03b1"
        )
        /**
         * Forms of the codec label, headed by the English "Codec". Like the other tables, it is an
         * Array<String> that can only be searched by exact, whole-string equality.
         */
        val codecTranslations = arrayOf(
            "Codec", "Bonez", "Codec_", "Codifica",
            "Comhbhr\u00faite/d\u00edchomhbhr\u00faite", "C\u00f2dec_", "C\u00f3dec", "Dekko", "Enkusike", "Kodavimas",
            "Kodec", "Kodek", "Kodeka", "Kodeks", "Koodek", "Koodekki", "K\u00f3\u00f0un", "K\u00f4dek", "i-Codec",
            "\u7f16\u7801", "\ucf54\ub371", "\u12ae\u12f4\u12ad_", "\u7de8\u78bc\u5668", "\u06a9\u064f\u062f\u06a9",
            "\u041a\u043e\u0434\u0435\u043a", "\u041a\u043e\u0434\u044d\u043a", "\u053f\u0578\u0564\u0565\u056f",
            "\u0643\u0648\u062f\u064a\u0643", "\u06a9\u0648\u0689\u06d0\u06a9", "\u06a9\u06c6\u062f\u06ce\u06a9",
            "\u0915\u094b\u0921\u0947\u0915", "\u0995\u09cb\u09a1\u09c7\u0995", "\u0b95\u0bcb\u0b9f\u0b95\u0bcd",
            "\u1780\u17bc\u178a\u17b7\u1780", "\u30b3\u30fc\u30c7\u30c3\u30af",
            "\u05de\u05e7\u05d5\u05d3\u05d3/\u05de\u05e4\u05e2\u05e0\u05d7", "\u041a\u043e\u0434\u0435\u0433\u0456",
            "\u0c15\u0c4a\u0c21\u0c46\u0c15\u0c4d", "\u0d9a\u0ddc\u0da9\u0dd9\u0d9a\u0dca",
            "\u10d9\u10dd\u10d3\u10d4\u10d9\u10d8", "\u0e15\u0e31\u0e27\u0e16\u0e2d\u0e14\u0e23\u0e2b\u0e31\u0e2a"
        )
        /**
         * Field names that mark a stream's kind. When a stream field has one of these names, its
         * value is then checked against subtitleTranslations.
         */
        val typeTranslations = arrayOf(
            "Type", "Cine\u00e1l", "Cure", "Ekyika", "Fannu", "Handiika",
            "Jenis", "Kite", "Liik", "Lo\u1ea1i", "Mota", "Rizh", "S\u00f4re", "Tegund", "Tip", "Tipas", "Tipe", "Tipo",
            "Tips", "Tipus", "Triba", "Typ", "Type_", "Tyyppi", "T\u00edpus", "T\u00fcr", "Uhlobo", "Vrsta",
            "\u7c7b\u578b", "\u985e\u578b", "\ud0c0\uc785", "\u0422\u0438\u043f", "\u0422\u044b\u043f",
            "\u05e1\u05d5\u05d2", "\u062c\u06c6\u0631", "\u0646\u0648\u0639", "\u0689\u0648\u0644",
            "\u09a7\u09b0\u09a8", "\u0bb5\u0b95\u0bc8", "\u0c30\u0c15\u0c02", "\u30bf\u30a4\u30d7",
            "\u12a0\u12ed\u1290\u1275__", "\u0422\u04af\u0440\u0456", "\u0a1f\u0a3e\u0a08\u0a2a",
            "\u10e2\u10d8\u10de\u10d8", "\u03a4\u03cd\u03c0\u03bf\u03c2", "\u0412\u0440\u0441\u0442\u0430",
            "\u0422\u04e9\u0440\u04e9\u043b", "\u054f\u0565\u057d\u0561\u056f", "\u0dc0\u0dbb\u0dca\u0d9c\u0dba",
            "\u0915\u093c\u093f\u0938\u094d\u092e", "\u092a\u094d\u0930\u0915\u093e\u0930",
            "\u0e1b\u0e23\u0e30\u0e40\u0e20\u0e17", "\u1794\u17d2\u179a\u1797\u17c1\u1791"
        )
        /**
         * Values of the type field that identify a subtitle stream. The value is not trimmed
         * before comparison, so entries with a trailing space, such as "Sous-titres ", match only
         * values that carry the same space.
         */
        val subtitleTranslations = arrayOf(
            "Subtitle", "Altyaz\u0131", "Azpidatzia", "Binniv\u00ees/OSD",
            "Emitwe", "Felirat", "Fotheideal", "Istitl", "Izihlokwana", "Legenda", "Lestiite", "Napisy",
            "Omutwe ogwokubiri", "Ondertitel", "Ondertitels", "Ph\u1ee5 \u0111\u1ec1", "Podnapis", "Podnaslov",
            "Sarikata", "Sortite", "Sost\u00edtol", "Sot titul", "Sottotitolo", "Sottotitoli", "Sot\u00edtulu",
            "Sous-titres ", "Subtiiter", "Subtitlu", "Subtitrai", "Subt\u00edtol", "Subt\u00edtulo", "Subt\u00edtulos",
            "Tekstitys", "Texti", "Titulky", "Undertekst", "Undertekster", "Undertext", "Untertitel", "Wie maditu",
            "\u5b57\u5e55", "\uc790\ub9c9", "\u0a38\u0a2c-\u0a1f\u0a3e\u0a08\u0a1f\u0a32",
            "\u0414\u044d\u0434 \u0431\u0438\u0447\u0432\u044d\u0440", "\u0ba4\u0bc1\u0ba3\u0bc8 \u0b89\u0bb0\u0bc8",
            "\u133d\u1201\u134b\u12ca \u1275\u122d\u1309\u121e\u127d ",
            "\u0d38\u0d2c\u0d4d\u200c \u0d31\u0d4d\u0d31\u0d48\u0d31\u0d4d\u0d31\u0d3f\u0d32\u0d41\u0d15\u0d33\u0d4d\u200d",
            "\u0422\u0438\u0442\u043b", "\u0685\u06d0\u0631\u0645\u0647 \u0633\u0631\u0644\u064a\u06a9",
            "\u041f\u0440\u0435\u0432\u043e\u0434", "\u05db\u05ea\u05d5\u05d1\u05d9\u05ea",
            "\u0535\u0576\u0569\u0561\u0563\u056b\u0580", "\u0627\u0644\u062a\u0631\u062c\u0645\u0629",
            "\u0632\u06cc\u0631\u0646\u0648\u06cc\u0633", "\u0698\u06ce\u0631\u0646\u0648\u0648\u0633",
            "\u10e2\u10d8\u10e2\u10e0\u10d4\u10d1\u10d8", "\u0421\u0443\u0431\u0442\u0438\u0442\u0440\u0438",
            "\u0421\u0443\u0431\u0442\u0438\u0442\u0440\u044b", "\u0421\u0443\u0431\u0442\u0438\u0442\u0440\u0456",
            "\u0909\u092a\u0936\u0940\u0930\u094d\u0937\u0915", "\u0d8b\u0db4\u0dc3\u0dd2\u0dbb\u0dd0\u0dc3\u0dd2",
            "\u0e1a\u0e17\u0e1a\u0e23\u0e23\u0e22\u0e32\u0e22",
            "\u03a5\u03c0\u03cc\u03c4\u03b9\u03c4\u03bb\u03bf\u03c2",
            "\u09b8\u09be\u09ac\u099f\u09be\u0987\u099f\u09c7\u09b2",
            "\u0c09\u0c2a\u0c36\u0c40\u0c30\u0c4d\u0c37\u0c3f\u0c15",
            "\u1785\u17c6\u178e\u1784\u200b\u1787\u17be\u1784\u200b\u179a\u1784"
        )
        /**
         * Forms of the audio label, headed by "Audio". A stream whose type value appears only here
         * and not in subtitleTranslations produces no Subtitle in parseSubtitles.
         */
        val audioTranslations = arrayOf(
            "Audio", "Aodio", "Audioa", "Deng", "D\u017awi\u0119k",
            "Ekirikuhurirwa", "Endobozi", "Fuaim", "Garsas", "Hang", "Hlj\u00f3\u00f0", "Klank", "Ljud", "Lyd",
            "M_adungan", "Ma giwinyo", "Odio", "Ojoo", "Ses", "Son\u00edu", "Umsindo", "Zvok", "Zvuk", "_Audio",
            "_\u1030\u1012\u1016", "\u00c0udio", "\u00c1udio", "\u00c4\u00e4ni", "\u97f3\u8a0a", "\u97f3\u9891",
            "\u05e9\u05de\u05e2", "\u0635\u062f\u0627", "\u1270\u1230\u121a", "\uc624\ub514\uc624",
            "\u0389\u03c7\u03bf\u03c2", "\u0417\u0432\u0443\u043a", "\u0541\u0561\u0575\u0576",
            "\u062f\u06d5\u0646\u06af", "\u063a\u0696\u064a\u0632", "\u0985\u09a1\u09bf\u0993",
            "\u0a06\u0a21\u0a3f\u0a13", "\u0410\u0443\u0434\u0438\u043e", "\u0410\u045e\u0434\u044b\u0451",
            "\u0414\u044b\u0431\u044b\u0441", "\u0627\u0644\u0635\u0648\u062a", "\u0905\u0921\u093f\u092f\u094b",
            "\u0906\u0935\u093e\u091c\u093c", "\u0c06\u0c21\u0c3f\u0c2f\u0c4b", "\u0d36\u0d2c\u0d4d\u0d26\u0d02",
            "\u0e40\u0e2a\u0e35\u0e22\u0e07", "\u10d0\u10e3\u10d3\u10d8\u10dd", "\u30aa\u30fc\u30c7\u30a3\u30aa",
            "\u0b92\u0bb2\u0bbf\u0ba4\u0bae\u0bcd", "\u17a2\u17bc\u178c\u17b8\u1799\u17c9\u17bc",
            "\u0dc1\u0dca\u200d\u0dbb\u0dc0\u0dca\u200d\u0dba"
        )
        /**
         * Forms of the video label, headed by "Video". As with audio, these streams add nothing to
         * the parsed list unless their type value also appears among the subtitle words.
         */
        val videoTranslations = arrayOf(
            "Video", "Bideoa", "Filimu", "Firimu", "F\u00edse\u00e1n",
            "G\u00f6r\u00fcnt\u00fc", "Ividiyo", "Mynd", "Obraz", "Slika", "Vaizdas", "Videu", "Videyo", "Vide\u00f3",
            "Vid\u00e8o", "Vid\u00e9o", "V\u00eddeo", "V\u00eedeo", "Widewo", "_Makit-an", "_Video",
            "_\u1036\u1021\u100b\u1021,\u1039\u1010", "\u8996\u8a0a", "\u89c6\u9891", "\u126a\u12f5\u12ee ",
            "\u30d3\u30c7\u30aa", "\ube44\ub514\uc624", "\u0411\u0435\u0439\u043d\u0435",
            "\u0412\u0438\u0434\u0435\u043e", "\u0412\u0456\u0434\u0435\u043e", "\u0412\u0456\u0434\u044d\u0430",
            "\u054e\u056b\u0564\u0565\u0578", "\u05d5\u05d9\u05d3\u05d0\u05d5", "\u0648\u064a\u0689\u064a\u0648",
            "\u0648\u06cc\u062f\u0626\u0648", "\u06a4\u06cc\u062f\u06cc\u06c6", "\u09ad\u09bf\u09a1\u09bf\u0993",
            "\u0a35\u0a3f\u0a21\u0a40\u0a13", "\u10d5\u10d8\u10d3\u10d4\u10dd", "\u0392\u03af\u03bd\u03c4\u03b5\u03bf",
            "\u092d\u093f\u0921\u093f\u092f\u094b", "\u0c35\u0c40\u0c21\u0c3f\u0c2f\u0c4b",
            "\u0dc0\u0dd3\u0da9\u0dd2\u0dba\u0ddd", "\u179c\u17b8\u178a\u17c1\u17a2\u17bc",
            "\u0627\u0644\u0641\u064a\u062f\u064a\u0648", "\u0d26\u0d4d\u0d30\u0d3f\u0d36\u0d4d\u0d2f\u0d02",
            "\u0ba8\u0bbf\u0b95\u0bb4\u0bcd\u0baa\u0b9f\u0bae\u0bcd",
            "\u0e27\u0e35\u0e14\u0e34\u0e17\u0e31\u0e28\u0e19\u0e4c"
        )
        /**
         * Forms of the channels label. Entries are compared exactly as in the other tables: the
         * whole entry against the whole key.
         */
        val channelTranslations = arrayOf(
            "Type", "Audio", "Beala\u00ed", "Cali", "Canale", "Canali",
            "Canaux_", "Canles", "Can\u00e2i", "Can\u00e5s", "Csatorn\u00e1k", "Emihanda", "Emikutu", "Iziteshi",
            "Kanalai", "Kanalak", "Kanalar", "Kanale", "Kanalen", "Kanalid", "Kanallar", "Kanavat", "Kana\u0142y",
            "Kan\u00e4le", "K\u00eanh", "M_adungan", "R\u00e1sir", "Saluran", "Sanello\u00f9_:_", "Seanailean",
            "Sianeli", "Yoo", "_Audio", "\u9891\u9053", "\ucc44\ub110", "\u8072\u9053\u6578\uff1a",
            "\u0a1a\u0a48\u0a28\u0a32", "\u0e0a\u0e48\u0e2d\u0e07", "\u30c1\u30e3\u30f3\u30cd\u30eb",
            "\u127b\u1293\u120e\u127d\u1361_", "\u1786\u17b6\u1793\u17c2\u179b\u00a0\u17d6",
            "\u05e2\u05e8\u05d5\u05e6\u05d9\u05dd", "\u10d0\u10e0\u10ee\u10d4\u10d1\u10d8",
            "\u039a\u03b1\u03bd\u03ac\u03bb\u03b9\u03b1", "\u0410\u0440\u043d\u0430\u043b\u0430\u0440",
            "\u0421\u0443\u0432\u0433\u0443\u0443\u0434", "\u0686\u06d0\u0646\u0644\u0648\u0646\u0647",
            "\u0c1b\u0c3e\u0c28\u0c33\u0c4d\u0c33\u0c41", "\u041a\u0430\u043d\u0430\u043b\u0434\u0430\u0440",
            "\u0935\u093e\u0939\u093f\u0928\u094d\u092f\u093e", "\u0b85\u0bb2\u0bc8\u0bb5\u0bb0\u0bbf\u0b9a\u0bc8",
            "\u0c9a\u0cbe\u0ca8\u0cb2\u0ccd\u0c97\u0cb3\u0cc1",
            "\u053f\u0561\u0576\u0561\u056c\u0576\u0565\u0580\u055d"
        )
        /**
         * Field names whose value becomes the track title when non-empty. A non-empty description
         * takes priority over the language field and over the "Track" fallback.
         */
        val descriptionTranslations = arrayOf(
            "Description", "Apraksts", "Apra\u0161ymas",
            "A\u00e7\u0131klama", "Beschreibung", "Beschrijving", "Beskrivning", "Beskrywing", "Cifagol",
            "Cur_s\u00edos", "Descrici\u00f3n", "Descriere", "Descripcion", "Descrizion", "Descrizione", "Deskribapena",
            "Deskripsi", "Deskrivadur", "Discrijhaedje", "Disgrifiad", "Ennyinyonyola", "Enshoborora", "Fa'amatalaga",
            "Hedef", "Incazelo", "Keterangan", "Kirjeldus", "Kuvaus", "Le\u00edr\u00e1s", "L\u00fdsing",
            "M\u00f4_t\u1ea3", "P\u00ebrshkrimi", "Skildring", "Ta'rifi", "Te_lok", "Tuairisgeul", "\u63cf\u8ff0",
            "\u8aaa\u660e", "\u8aac\u660e", "\uc124\uba85", "\u0634\u0631\u062d", "\u1218\u130d\u1208\u132b",
            "\u1218\u130d\u1208\u132b__", "\u05ea\u05d9\u05d0\u05d5\u05e8", "\u0627\u0644\u0648\u0635\u0641",
            "\u0924\u092a\u0936\u0940\u0932", "\u0935\u0930\u094d\u0923\u0928", "\u0935\u093f\u0935\u0930\u0923",
            "\u09ac\u09bf\u09ac\u09b0\u09a3", "\u0a35\u0a47\u0a30\u0a35\u0a3e", "\u0ab5\u0abf\u0ab5\u0ab0\u0aa3",
            "\u0c35\u0c3f\u0c35\u0c30\u0c23", "\u0633\u067e\u0693\u0627\u0648\u06cc",
            "\u09ac\u09b0\u09cd\u09a3\u09a8\u09be", "\u0b2c\u0b3f\u0b2c\u0b30\u0b23\u0b40",
            "\u0bb5\u0bbf\u0bb5\u0bb0\u0bae\u0bcd", "\u0cb5\u0cbf\u0cb5\u0cb0\u0ca3\u0cc6",
            "\u0d35\u0d3f\u0d35\u0d30\u0d23\u0d02", "\u0422\u0430\u0439\u043b\u0431\u0430\u0440",
            "\u0dc0\u0dd2\u0dc3\u0dca\u0dad\u0dbb\u0dba", "\u0410\u043f\u0456\u0441\u0430\u043d\u043d\u0435",
            "\u0411\u0430\u044f\u043d\u0434\u0430\u043c\u0430",
            "\u03a0\u03b5\u03c1\u03b9\u03b3\u03c1\u03b1\u03c6\u03ae",
            "\u0e23\u0e32\u0e22\u0e25\u0e30\u0e40\u0e2d\u0e35\u0e22\u0e14",
            "\u1016\u1031\u102c\u103a\u1015\u103c\u1001\u103b\u1000\u103a",
            "\u10d0\u10e6\u10ec\u10d4\u10e0\u10d8\u10da\u10dd\u10d1\u10d0",
            "\u0421\u0438\u043f\u0430\u0442\u0442\u0430\u043c\u0430\u0441\u044b",
            "\u179f\u17c1\u1785\u1780\u17d2\u178a\u17b8\u200b\u1796\u178e\u17cc\u1793\u17b6",
            "\u0546\u056f\u0561\u0580\u0561\u0563\u0580\u0578\u0582\u0569\u0575\u0578\u0582\u0576"
        )
        /**
         * Forms of the original-ID label, headed by "Original_ID". The title fallback in
         * parseSubtitles reads the literal "id" field, not a key from this table.
         */
        val originalIdTranslations = arrayOf(
            "Original_ID", "Aitheantas_bunaidh", "Alkup._tunniste_(ID)",
            "An_ID_t\u00f9sail", "Asl_ID", "Ative_audio", "Eredeti_azonos\u00edt\u00f3", "Float32_audio_mixer",
            "ID_Asal", "ID_Asli", "ID_Asliijo", "ID_Gwreiddiol", "ID_Muamua", "ID_Original", "ID_Origjinale",
            "ID_originale", "ID_\u0e14\u0e31\u0e49\u0e07\u0e40\u0e14\u0e34\u0e21", "Id_original",
            "Identificador_orichinal", "Jatorrizko_identifikatzailea", "Opphavleg_ID", "Opprinnelig_ID",
            "Oprindeligt_id", "Oridjinn\u00e5_ID", "Originaal_ID", "Original-ID", "Originale_ID", "Originalni_ID",
            "Originalus_ID", "Originele_ID", "Origin\u00e1lne_ID", "Origin\u00e1ln\u00ed_ID",
            "Ori\u0123in\u0101l\u0101_ID", "Oryginalny_identyfikator", "S\u1ed1_ID_g\u1ed1c",
            "Upprunalegt_au\u00f0kenni_(ID)", "\u00d6zg\u00fcn_Kimlik", "\uc6d0\ubcf8_ID",
            "\u0627\u0631_\u067e\u06d0\u0698\u0646\u062f", "\u092e\u0942\u0933_ID", "\u1019\u1030\u101c_ID",
            "\u092e\u0942\u0932_\u092a\u0939\u091a\u093e\u0928_\u092a\u0924\u094d\u0930",
            "\u0cae\u0cc2\u0cb2_\u0c97\u0cc1\u0cb0\u0cc1\u0ca4\u0cc1", "\u0a05\u0a38\u0a32\u0a40_ID",
            "\u0b85\u0b9a\u0bb2\u0bcd_ID", "\u0c05\u0c38\u0c32\u0c41_\u0c10\u0c21\u0c40",
            "\u05de\u05d6\u05d4\u05d4_\u05de\u05e7\u05d5\u05e8\u05d9",
            "\u0db8\u0dd4\u0dbd\u0dca_\u0dc4\u0dd0\u0db3\u0dd4\u0db1\u0dd4\u0db8", "\u30aa\u30ea\u30b8\u30ca\u30ebID",
            "\u0634\u0646\u0627\u0633\u0647_\u0627\u0635\u0644\u06cc",
            "\u10e9\u10d0\u10e0\u10d7\u10d4_\u10d0\u10e3\u10d3\u10d8\u10dd",
            "\u0627\u0644\u0631\u0642\u0645_\u0627\u0644\u0623\u0635\u0644\u064a",
            "\u0391\u03c1\u03c7\u03b9\u03ba\u03ae_\u03c4\u03b1\u03c5\u03c4\u03cc\u03c4\u03b7\u03c4\u03b1",
            "\u0418\u0437\u0432\u043e\u0440\u043d\u0438_ID",
            "\u0416\u0438\u043d\u0445\u044d\u043d\u044d_\u0434\u0443\u0433\u0430\u0430\u0440",
            "\u0411\u0430\u0441\u0442\u0430\u043f\u049b\u044b_\u0442\u0435\u04a3\u0434\u0435\u0441\u0442\u0456\u0440\u0433\u0456\u0448",
            "\u0562\u0576\u0585\u0580\u056b\u0576\u0561\u056f\u0568_ID-\u0576",
            "\u041e\u0440\u0438\u0433\u0456\u043d\u0430\u043b\u044c\u043d\u0438\u0439_ID",
            "\u0418\u0434\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0442\u043e\u0440_\u043d\u0430_\u043e\u0440\u0438\u0433\u0438\u043d\u0430\u043b\u0430",
            "\u0406\u0434\u044d\u043d\u0442\u044b\u0444\u0456\u043a\u0430\u0442\u0430\u0440_\u0430\u0440\u044b\u0433\u0456\u043d\u0430\u043b\u0430",
            "\u0418\u0434\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0442\u043e\u0440_\u043e\u0440\u0438\u0433\u0438\u043d\u0430\u043b\u0430",
            "\u179b\u17c1\u1781\u200b\u179f\u1798\u17d2\u1782\u17b6\u179b\u17cb\u200b\u1785\u17d2\u1794\u17b6\u1794\u17cb\u200b\u178a\u17be\u1798"
        )

        /**
         * Parses the player's stream info into Subtitle instances, followed by a "none" entry
         */
        fun parseSubtitles(context: Context, category: JSONObject): ArrayList<Subtitle> {
            // Declared outside the try block, so every Subtitle added before an exception is kept
            // and still returned to the caller.
            val subtitles = arrayListOf<Subtitle>()
            // Any exception thrown inside this block ends the scan at that point. The catch is
            // empty, so nothing is logged and no error reaches the caller; the caller gets the
            // entries built so far plus the "none" entry.
            try {
                // Walks every top-level key of category. Entries that fail the two-part label
                // check below are skipped without being read.
                val streamKeyIterator = category.keys()
                while (streamKeyIterator.hasNext()) {
                    // Example: "Stream 3" splits into ["Stream", "3"]: two parts, and the first is
                    // listed, so the stream is examined. "Stream" alone splits into one part and
                    // is skipped; "Stream 3 a" splits into three parts and is skipped too.
                    val streamKey = streamKeyIterator.next()

                    // stream keys are "<word> <index>", where the word ("Stream" etc.) is translated to the player's language
                    if (streamKey.split(" ").size == 2
                        && streamTranslations.contains(streamKey.split(" ")[0])
                    ) {
                        // The stream's own object, holding label/value pairs such as Type,
                        // Language and Description. optJSONObject returns null when the value is
                        // not a JSON object, and calling keys() on that null throws, which ends
                        // parsing through the catch below.
                        val jsonStreamIdentifiers = category.optJSONObject(streamKey)
                        val streamIdentifierIterator = jsonStreamIdentifiers.keys()
                        // Reset for each stream, so a subtitle match on one stream does not carry
                        // over to the next.
                        var isSubtitleStream = false
                        // Scans all fields of the stream, so the Type pair may appear anywhere
                        // among them.
                        while (streamIdentifierIterator.hasNext()) {
                            val streamIdentifier = streamIdentifierIterator.next()
                            // Only fields whose name is a type label are considered. optString
                            // returns the value as text, or "" when there is none, and "" is not
                            // among the subtitle words.
                            if (typeTranslations.contains(streamIdentifier)) {
                                val streamTypeTrack = jsonStreamIdentifiers.optString(streamIdentifier)
                                if (subtitleTranslations.contains(streamTypeTrack)) {
                                    // Once set, the flag stays true for the rest of the loop. A
                                    // later type field with a non-subtitle value cannot clear it.
                                    isSubtitleStream = true
                                }
                            }
                        }
                        // Streams not flagged as subtitles fall through and add nothing to the
                        // list.
                        if (isSubtitleStream && jsonStreamIdentifiers != null) {
                            var description: String? = null
                            // optString yields "" when the stream has no "id" field. In that case
                            // the fallback title becomes "Track " with nothing after it.
                            var identifier = jsonStreamIdentifiers.optString("id") ?: ""
                            var language: String? = null
                            // A second pass over the same fields. If several keys match one table,
                            // the value from the key met later in iteration order overwrites the
                            // earlier one.
                            val labelIterator = jsonStreamIdentifiers.keys()
                            while (labelIterator.hasNext()) {
                                val key = labelIterator.next()
                                // A field can match both language and description tables only if
                                // its name appears in both arrays; the two checks are independent
                                // rather than else-if.
                                if (languageTranslations.contains(key)) {
                                    language = jsonStreamIdentifiers.optString(key)
                                }
                                if (descriptionTranslations.contains(key)) {
                                    description = jsonStreamIdentifiers.optString(key)
                                }
                            }
                            // Title order: a non-empty description, else a non-empty language,
                            // else "Track" plus the id. For example, Description "" with Language
                            // "English" gives "English"; both missing with id "5" gives "Track 5".
                            val titleBuilder = StringBuilder()
                            // The explicit null check is needed because description stays null
                            // when no field name matches descriptionTranslations.
                            if (description != null && description.isNotEmpty()) {
                                titleBuilder.append(description)
                            } else if (language != null && language.isNotEmpty()) {
                                titleBuilder.append(language)
                            } else {
                                titleBuilder.append("Track $identifier")
                            }

                            // The index part of the key, such as "3" from "Stream 3", becomes the
                            // first constructor argument. The stored identifier is therefore taken
                            // from the key, not from the "id" field's value.
                            val subtitle = Subtitle(
                                streamKey.split(" ")[1],
                                titleBuilder.toString()
                            )
                            // The list follows the iteration order of category's keys and of
                            // matching streams. Nothing here sorts or de-duplicates it.
                            subtitles.add(subtitle)
                        }
                    }
                }
            } catch (e: Exception) {
            }
            // Added after the try/catch, so it is present even when parsing failed or found no
            // subtitle streams. Its title comes from the app's R.string.none resource, resolved
            // through the given context.
            subtitles.add(Subtitle("-1", context.resources.getString(R.string.none)))
            // The returned list always holds at least the "-1" entry, and that entry is always the
            // last one.
            return subtitles
        }
    }
}
