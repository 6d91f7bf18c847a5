#!/usr/bin/env python3
"""Stand-in server for every host the app talks to, on 127.0.0.1 only (Python 3 stdlib).

It stands in for: the realm service and the Sonic content API (JSON:API: realms, token, config,
routes, pages, collections, links, shows, videos, channels and schedule, search, user, favourites,
progress, player attributes, entitlements, playback info), the auth services the ECL library
calls (gauth / login token grants), the TV-provider sign-in page the web sign-in loads, the ad
server (SSAI timeline in the playback info, VAST, beacons), the events endpoint, Braze's data
endpoint, the image CDN, the media host (a DASH stream made by media.py for each catalogue video
and channel) and the licence host (which refuses every request).

Answers come from catalog.json and from what the app sent (tokens, favourites, progress and
player attributes are kept in memory while the server runs). Every request and its answer are
logged (method, path, status, short body) to stdout and, with --log, to a file.

    python3 stubs/server/server.py --port 8089 [--log target/server.log] [--port-file F]

--port 0 picks a free port; the address is printed ("listening on http://127.0.0.1:N") and, with
--port-file, written to that file. Every address the server hands out (sonicBaseUrl, config
URLs, stream, image and beacon URLs) is built from the Host header of the request, so one base
URL serves all hosts. The routes are the @route functions below.
"""
import argparse
import base64
import calendar
import itertools
import json
import os
import re
import struct
import sys
import threading
import time
import traceback
import uuid
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, urlsplit

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
sys.dont_write_bytecode = True   # no __pycache__ in the source tree
import media  # noqa: E402

HERE = os.path.dirname(os.path.abspath(__file__))
START = time.time()
LOCK = threading.RLock()
LOG_FILE = None
IDS = itertools.count(1)

CAT = {}
TOKENS = {}      # token -> {"user": id, "anonymous": bool, "provider": str|None}
USERS = {}       # user id -> {"favorites": [[type, id]], "progress": {video: {...}}, "attrs": {...}}
GAUTH = {}       # gauth token -> provider
EVENTS = []      # event batches received on the events endpoint
BRAZE = []       # what Braze's data endpoint was sent


# ---------------------------------------------------------------------------------------------
# catalogue lookups

def load_catalog(path):
    global CAT
    with open(path, encoding="utf-8") as f:
        CAT = json.load(f)


def episodes_of(show):
    """The collection of a show's episodes on its page (of the season its filter names)."""
    return {"id": "episodes-" + show["id"], "alias": "show-episodes", "title": "Episodes",
            "component": {"id": "tabbed-content", "templateId": "detail"}, "source": "season"}


def find(kind, key):
    """A show/video/channel/collection/page/link by id, alternateId or alias."""
    for item in CAT.get(kind, []):
        if key in (item.get("id"), item.get("alternateId"), item.get("alias")):
            return item
    return None


def show_of(video):
    return find("shows", video["show"])


def video_alt(video):
    return "%s-s%de%d" % (show_of(video)["alternateId"], video["season"], video["episode"])


def iso(ts):
    return time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime(ts))


def schedule(channel, day_start=None):
    """Listings of the channel for the UTC day holding day_start (default: today and tomorrow, so
    that upcoming listings follow late in the day): its videos in turn, one per slot."""
    sched = channel["schedule"]
    slot = sched["slotMinutes"] * 60
    day = day_start if day_start is not None else time.time()
    day = int(day // 86400 * 86400)
    out = []
    for n in range((1 if day_start is not None else 2) * 86400 // slot):
        video = find("videos", sched["videos"][n % len(sched["videos"])])
        out.append((video, day + n * slot, day + (n + 1) * slot))
    return out


# ---------------------------------------------------------------------------------------------
# JSON:API documents

class Doc:
    """A JSON:API document: resources for `included` are collected each once, so the client's
    relationships (jsonapi-converter) resolve."""

    def __init__(self, req):
        self.req = req
        self.base = req.base
        self.included = {}

    def ref(self, res, replace=False):
        key = (res["type"], res["id"])
        if replace or key not in self.included:
            self.included[key] = res
        return {"type": res["type"], "id": res["id"]}

    def image(self, owner, kind, title, color):
        return self.ref({"type": "image", "id": "%s-%s" % (owner, kind), "attributes": {
            "kind": kind, "title": title, "width": 640, "height": 360,
            "src": "%s/images/%s-%s.png?color=%s" % (self.base, owner, kind, color)}})

    def component(self, kind, template):
        """The component of a page or collection: id = its kind (the template factory: hero,
        content-grid, player, tabbed-content, article; page layouts page/tabbed-page), templateId =
        its template. One resource per kind in a document, so the catalogue gives each kind one
        template per page."""
        return self.ref({"type": "component", "id": kind,
                         "attributes": {"componentId": kind, "templateId": template}})

    def route(self, url, page_id=None):
        """A route (url); with page_id it targets that page (routes answer, links)."""
        res = {"type": "route", "id": ("route" if page_id else "url") + url.replace("/", "-"),
               "attributes": {"url": url, "canonical": True}}
        if page_id:
            res["relationships"] = {"target": {"data": {"type": "page", "id": page_id}}}
        return self.ref(res)

    def show(self, show):
        user = self.req.user_state()
        seasons = sorted({v["season"] for v in CAT["videos"] if v["show"] == show["id"]})
        url = "/show/" + show["id"]
        return self.ref({"type": "show", "id": show["id"], "attributes": {
            "alternateId": show["alternateId"], "name": show["name"],
            "description": show["description"], "longDescription": show["description"],
            "episodeCount": sum(1 for v in CAT["videos"] if v["show"] == show["id"]),
            "seasonNumbers": seasons, "showType": "STANDARD", "genres": show.get("genres", []),
            "isFavorite": ["show", show["id"]] in user["favorites"], "path": url},
            "relationships": {
                "images": {"data": [self.image("show-" + show["id"], kind, show["name"], show["color"])
                                    for kind in ("default", "poster_with_logo")]},
                "primaryChannel": {"data": self.channel(CAT["channels"][0])},
                "routes": {"data": [self.route(url)]}}})

    def video(self, video, listing=None):
        user = self.req.user_state()
        show = show_of(video)
        seen = user["progress"].get(video["id"])
        duration = media.SEGMENTS * media.SEGMENT_SECONDS * 1000
        url = "/video/%s/%s" % (show["alternateId"], video_alt(video))
        attrs = {
            "alternateId": video_alt(video), "name": video["name"], "description": video["description"],
            "episodeNumber": video["episode"], "seasonNumber": video["season"],
            "videoDuration": duration, "videoType": "EPISODE", "isNew": False,
            "airDate": iso(START - 86400 * 7), "publishStart": iso(START - 86400 * 7),
            "publishEnd": iso(START + 86400 * 365), "path": url,
            "packages": video.get("packages", ["Anonymous"]),
            "playbackAllowed": not video.get("geoBlocked") and self.req.entitled(video),
            "geoBlocked": bool(video.get("geoBlocked")),
            "isFavorite": ["video", video["id"]] in user["favorites"],
            "availabilityWindows": [{"package": p, "playableStart": iso(START - 86400 * 7),
                                     "playableEnd": iso(START + 86400 * 365)}
                                    for p in video.get("packages", ["Anonymous"])],
            "viewingHistory": viewing_history(seen, duration),
        }
        rels = {"show": {"data": self.show(show)}, "routes": {"data": [self.route(url)]},
                "images": {"data": [self.image("video-" + video["id"], "default", video["name"], show["color"])]}}
        rid = video["id"]
        if listing:
            channel, start, end = listing
            attrs.update({"videoType": "LISTING", "scheduleStart": iso(start), "scheduleEnd": iso(end),
                          "isLive": start <= time.time() < end, "playbackAllowed": self.req.entitled(channel)})
            rels["channel"] = {"data": self.channel(channel)}
            rid = "listing-%s-%d" % (video["id"], start)
        return self.ref({"type": "video", "id": rid, "attributes": attrs, "relationships": rels})

    def channel(self, channel):
        user = self.req.user_state()
        now = [v for v, s, e in schedule(channel) if s <= time.time() < e]
        url = "/channel/" + channel["alternateId"]
        return self.ref({"type": "channel", "id": channel["id"], "attributes": {
            "alternateId": channel["alternateId"], "name": channel["name"],
            "description": channel["description"], "hasLiveStream": True, "channelType": "LINEAR",
            "packages": channel.get("packages", ["Anonymous"]),
            "playbackAllowed": self.req.entitled(channel), "isAvailable": self.req.entitled(channel),
            "isFavorite": ["channel", channel["id"]] in user["favorites"], "path": url,
            "airingNow": now[0]["name"] if now else None},
            "relationships": {"routes": {"data": [self.route(url)]}, "images": {"data": [
                self.image("channel-" + channel["id"], kind, channel["name"], channel["color"])
                for kind in ("default", "logo")]}}})

    def link(self, link):
        attrs = {"alias": link["alias"], "title": link["title"], "name": link["title"]}
        rels = {}
        if "page" in link:
            page = find("pages", link["page"])
            attrs.update({"kind": "Internal Link", "targetParams": {"path": page["alias"]}, "href": None})
            self.page(page, {}, shallow=True)
            rels["linkedContentRoutes"] = {"data": [self.route(page["url"], page["id"])]}
        else:
            attrs.update({"kind": "External Link", "href": self.base + link["href"]})
            rels["linkedContentRoutes"] = {"data": []}
        rels["images"] = {"data": [self.image("link-" + link["id"], "icon", link["title"], "444444")]}
        return self.ref({"type": "link", "id": link["id"], "attributes": attrs, "relationships": rels})

    def items_of(self, coll, filters):
        """Collection items: listed ones, or made from the catalogue and the user's state."""
        source = coll.get("source")
        user = self.req.user_state()
        if source == "favorites":
            return [{kind: key} for kind, key in user["favorites"]]
        if source == "continue-watching":
            done = media.SEGMENTS * media.SEGMENT_SECONDS * 1000
            recent = sorted(user["progress"].items(), key=lambda kv: -kv[1]["time"])
            return [{"video": vid} for vid, p in recent if p["position"] < done]
        if source == "search":
            query = (filters.get("contentFilter[query]") or filters.get("query") or "").strip().lower()
            if not query:
                return []
            hits = [{"show": s["id"]} for s in CAT["shows"]
                    if query in (s["name"] + " " + s["description"]).lower()]
            return hits
        if source == "schedule":
            channel = find("channels", filters.get("channel.id") or coll["channel"])
            day = filters.get("date")
            day_start = calendar.timegm(time.strptime(day, "%Y-%m-%d")) if day else None
            return [{"listing": (channel, v, s, e)} for v, s, e in schedule(channel, day_start)]
        if source == "season":
            show = find("shows", filters.get("show.id", ""))
            season = filters.get("seasonNumber")
            return [{"video": v["id"]} for v in sorted(CAT["videos"], key=lambda v: (v["season"], v["episode"]))
                    if show and v["show"] == show["id"] and (not season or str(v["season"]) == season)]
        return coll.get("items", [])

    def collection(self, coll, filters, paged=False):
        filters = dict(filters, **{k[7:-1]: v for k, v in filters.items()       # filter[x]=.. is x=..
                                   if k.startswith("filter[") and k.endswith("]")})
        refs = []
        for n, item in enumerate(self.items_of(coll, filters)):
            (kind, key), = item.items()
            if kind == "listing":
                channel, video, start, end = key
                target = self.video(video, (channel, start, end))
                kind = "video"
            else:
                found = find({"show": "shows", "video": "videos", "channel": "channels",
                              "link": "links", "collection": "collections"}[kind], key)
                if found is None:
                    continue
                target = getattr(self, kind)(found) if kind != "collection" else self.collection(found, {})
            res = {"type": "collectionItem", "id": "%s-%d" % (coll["id"], n), "relationships": {kind: {"data": target}}}
            if coll.get("source") == "continue-watching":
                # the viewer's own items carry their rail's alias and the link that takes them off it
                res["attributes"] = {"alias": coll["alias"]}
                res["links"] = {"delete": "%s/users/me/viewingHistory/videos/%s" % (self.base, key)}
            refs.append(self.ref(res, replace=True))
        total, size, number, refs = paginate(refs, filters if paged else {})
        kind, template = coll["component"]["id"], coll["component"]["templateId"]
        attrs = {"alias": coll["alias"], "name": coll["alias"], "title": coll["title"], "slug": coll["alias"],
                 "componentId": kind, "templateId": template, "filters": self.filters_of(coll, filters),
                 "itemsTotal": total, "itemsCurrentPage": number,
                 "itemsTotalPages": (total + size - 1) // size if size else 1}
        if coll.get("body"):
            attrs["body"] = coll["body"]
        return self.ref({"type": "collection", "id": coll["id"], "attributes": attrs, "relationships": {
            "component": {"data": self.component(kind, template)},
            "items": {"data": refs}}}, replace=True)

    def filters_of(self, coll, filters):
        if coll.get("source") == "schedule":
            today = int(time.time() // 86400 * 86400)
            days = [time.strftime("%Y-%m-%d", time.gmtime(today + d * 86400)) for d in range(3)]
            picked = filters.get("date") or days[0]
            return [{"id": "date", "options": [{"id": d, "value": d, "title": d, "selected": d == picked}
                                               for d in days]},
                    {"id": "channel.id", "options": [{"id": c["id"], "value": c["id"], "title": c["name"],
                                                      "selected": True} for c in CAT["channels"]]}]
        if coll.get("source") == "season":
            show = find("shows", filters.get("show.id", ""))
            seasons = sorted({v["season"] for v in CAT["videos"] if show and v["show"] == show["id"]})
            return [{"id": "seasonNumber", "multiSelect": False,
                     "initiallySelectedOptionIds": [filters.get("seasonNumber")], "options": [
                {"id": str(s), "value": str(s), "parameter": "filter[seasonNumber]=%d" % s} for s in seasons]}]
        return []

    def page_res(self, pid, alias, title, url, kind, items, meta=None):
        rels = {"component": {"data": self.component(kind, kind)},
                "routes": {"data": [self.route(url)] if url else []}}
        if items is not None:
            rels["items"] = {"data": items}
        return self.ref({"type": "page", "id": pid, "attributes": dict({
            "alias": alias, "title": title, "name": title, "url": url, "pageMetadata": {"title": title}},
            **(meta or {})), "relationships": rels}, replace=items is not None)

    def page_items(self, pid, colls, filters):
        total, size, number, chunk = paginate(list(enumerate(colls)), filters)
        items = [self.ref({"type": "pageItem", "id": "%s-%d" % (pid, n), "attributes": {"title": c["title"]},
                           "relationships": {"collection": {"data": self.collection(c, filters)}}})
                 for n, c in chunk]
        return items, {"itemsTotal": total, "itemsCurrentPage": number,
                       "itemsTotalPages": (total + size - 1) // size if size else 1}

    def page(self, page, filters, shallow=False):
        if shallow:
            return self.page_res(page["id"], page["alias"], page["title"], page["url"],
                                 page.get("layout", "page"), None)
        if page.get("menu"):
            # a menu page (account, about): one page item per link of its collection, holding the
            # link and that collection
            coll = find("collections", page["items"][0])
            cref = self.collection(coll, filters)
            items = [self.ref({"type": "pageItem", "id": "%s-%d" % (page["id"], n),
                               "attributes": {"title": find("links", item["link"])["title"]},
                               "relationships": {"link": {"data": self.link(find("links", item["link"]))},
                                                 "collection": {"data": cref}}})
                     for n, item in enumerate(coll["items"])]
            return self.page_res(page["id"], page["alias"], page["title"], page["url"], "page", items,
                                 {"itemsTotal": len(items), "itemsCurrentPage": 1, "itemsTotalPages": 1})
        items, meta = self.page_items(page["id"], [find("collections", c) for c in page["items"]], filters)
        return self.page_res(page["id"], page["alias"], page["title"], page["url"],
                             page.get("layout", "page"), items, meta)

    def show_page(self, show, filters):
        """A show's page: hero with the show, then its episodes of one season (seasonNumber)."""
        seasons = sorted({v["season"] for v in CAT["videos"] if v["show"] == show["id"]})
        f = dict(filters, **{"show.id": show["id"],
                             "seasonNumber": filters.get("seasonNumber") or str(seasons[0])})
        hero = {"id": "hero-" + show["id"], "alias": "show-hero", "title": show["name"],
                "component": {"id": "hero", "templateId": "standard"}, "items": [{"show": show["id"]}]}
        items, meta = self.page_items("show-" + show["id"], [hero, episodes_of(show)], f)
        return self.page_res("show-" + show["id"], "show-page", show["name"], "/show/" + show["id"],
                             "page", items, meta)

    def player_page(self, target, url):
        """A player page for one video or channel."""
        kind = "channel" if "schedule" in target else "video"
        pid = "player-%s-%s" % (kind, target["id"])
        coll = {"id": pid, "alias": "player", "title": target["name"],
                "component": {"id": "player", "templateId": "player"}, "items": [{kind: target["id"]}]}
        items, meta = self.page_items(pid, [coll], {})
        return self.page_res(pid, "player", target["name"], url, "page", items, meta)

    def body(self, primary, meta=None):
        keys = {(r["type"], r["id"]) for r in (primary if isinstance(primary, list) else [primary]) if r}
        resolve = lambda r: self.included[(r["type"], r["id"])] if r else None
        data = [resolve(r) for r in primary] if isinstance(primary, list) else resolve(primary)
        return {"data": data, "included": [r for k, r in self.included.items() if k not in keys],
                "meta": dict(meta or {}, site={"id": CAT["site"]["id"], "attributes": {
                    "defaultLanguageTag": CAT["site"]["defaultLanguageTag"],
                    "mainTerritoryCode": CAT["site"]["mainTerritoryCode"]}})}


def viewing_history(seen, duration):
    """What the user watched of a video (both name forms: Jackson reads viewed/completed, Gson
    isViewed/isCompleted)."""
    viewed, done = bool(seen), bool(seen and seen["position"] >= duration)
    return {"viewed": viewed, "isViewed": viewed, "completed": done, "isCompleted": done,
            "position": seen["position"] if seen else 0,
            "lastStartedTimestamp": iso(seen["time"]) if seen else None}


def paginate(items, filters):
    """page[items.size] / page[items.number]: the page's items (rails) of a route or page, the
    collection's items of a collection."""
    size = int(filters.get("page[items.size]") or 0)
    number = int(filters.get("page[items.number]") or 1)
    total = len(items)
    return total, size, number, items[(number - 1) * size:number * size] if size else items


def errors(status, code, detail):
    return status, {"errors": [{"status": str(status), "code": code, "detail": detail}]}


def sub_base(value, base):
    if isinstance(value, str):
        return value.replace("{BASE}", base)
    if isinstance(value, list):
        return [sub_base(v, base) for v in value]
    if isinstance(value, dict):
        return {k: sub_base(v, base) for k, v in value.items() if not k.startswith("_")}
    return value


# ---------------------------------------------------------------------------------------------
# images, pages for the web views, ads

def png(color, width=64, height=36):
    rgb = bytes.fromhex(color if re.fullmatch(r"[0-9a-fA-F]{6}", color or "") else "666666")
    raw = b"".join(b"\0" + rgb * width for _ in range(height))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def html(title, body):
    return ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>%s</title>"
            "<meta name='viewport' content='width=device-width'></head>"
            "<body style='font-family:sans-serif;background:#101820;color:#eee'><h1>%s</h1>%s</body></html>"
            % (title, title, body))


def ssai_timeline(base, session, content_id):
    """The SSAI timeline the ad server would stitch (GMSS/GPS response: ad breaks and timeline
    entries; ad break, ad and chapter ids are list indices): a 2 s pre-roll, then the content as one
    chapter. Beacons point back at this server."""
    beacon = lambda ev: "%s/beacon/%s?session=%s&ad=ad-1" % (base, ev, session)
    ad = {"id": "ad-1", "title": "Stand-in pre-roll", "index": 0, "type": "linear", "duration": 2.0,
          "creativeId": "creative-1", "clickThrough": base + "/web/ad",
          "events": {"impressions": [beacon("impression")], "firstquartiles": [beacon("firstQuartile")],
                     "midpoints": [beacon("midpoint")], "thirdquartiles": [beacon("thirdQuartile")],
                     "completes": [beacon("complete")], "clicktrackings": [beacon("click")]},
          "icons": []}
    brk = {"id": "break-1", "breakId": "break-1", "duration": 2.0, "timeOffset": 0.0, "position": "pre",
           "events": {"impressions": [beacon("breakStart")], "complete": [beacon("breakEnd")]}, "ads": [ad]}
    total = media.SEGMENTS * media.SEGMENT_SECONDS

    def entry(t, kind, boundary, break_time=0.0, **info):
        return {"triggerTime": t, "mediaTimeInfo": {"mediaTime": t, "breakTime": break_time},
                "chapterInfo": dict(entryType=kind, boundary=boundary, **info)}
    ad_at = lambda t, q: entry(t, "ad", q, t, adBreakId=0, adId=0, index=0)
    return {
        "playback": {"sessionId": session, "adBreaks": [brk], "ads": [],
                     "videoView": [beacon("videoView")]},
        "chapters": [entry(0.0, "playback", "streamInitiate"),
                     entry(0.0, "adBreak", "start", adBreakId=0, index=0),
                     ad_at(0.0, "start"), ad_at(0.5, "firstQuartile"), ad_at(1.0, "midpoint"),
                     ad_at(1.5, "thirdQuartile"), ad_at(2.0, "complete"),
                     entry(2.0, "adBreak", "end", 2.0, adBreakId=0, index=0),
                     entry(2.0, "chapter", "start", chapterId=0, chapterDuration=total - 2.0, index=0),
                     entry(float(total), "chapter", "end", chapterId=0, chapterDuration=total - 2.0, index=0),
                     entry(float(total), "playback", "streamComplete")],
        "vast": base + "/ads/vast?session=" + session,
    }


def vast(base, session):
    b = lambda ev: "<Tracking event=\"%s\"><![CDATA[%s/beacon/%s?session=%s&ad=ad-1]]></Tracking>" % (
        ev, base, ev, session)
    return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"4.0\"><Ad id=\"ad-1\"><InLine>"
            "<AdSystem>stand-in</AdSystem><AdTitle>Stand-in pre-roll</AdTitle>"
            "<Impression><![CDATA[%s/beacon/impression?session=%s&ad=ad-1]]></Impression>"
            "<Creatives><Creative id=\"creative-1\"><Linear><Duration>00:00:02</Duration><TrackingEvents>%s"
            "</TrackingEvents><VideoClicks><ClickThrough><![CDATA[%s/web/ad]]></ClickThrough></VideoClicks>"
            "<MediaFiles><MediaFile delivery=\"streaming\" type=\"application/dash+xml\" width=\"%d\" height=\"%d\">"
            "<![CDATA[%s/media/vod/ad-1/manifest.mpd]]></MediaFile></MediaFiles></Linear></Creative></Creatives>"
            "</InLine></Ad></VAST>" % (base, session, "".join(b(e) for e in (
                "start", "firstQuartile", "midpoint", "thirdQuartile", "complete")), base,
                media.WIDTH, media.HEIGHT, base))


# ---------------------------------------------------------------------------------------------
# request handling

ROUTES = []


def route(method, pattern):
    def wrap(fn):
        ROUTES.append((method, re.compile(pattern + r"/?$"), fn))
        return fn
    return wrap


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "StandIn/1.0"

    def log_message(self, fmt, *args):
        pass

    # -- request context --
    def setup_request(self):
        parts = urlsplit(self.path)
        self.route_path = parts.path
        self.query = {k: v[-1] for k, v in parse_qs(parts.query, keep_blank_values=True).items()}
        self.base = "http://" + (self.headers.get("Host") or "%s:%d" % self.server.server_address[:2])
        length = int(self.headers.get("Content-Length") or 0)
        self.raw_body = self.rfile.read(length) if length else b""
        self.token = None
        auth = self.headers.get("Authorization") or ""
        if auth.lower().startswith("bearer "):
            self.token = auth[7:].strip()
        else:
            m = re.search(r"(?:^|;\s*)st=([^;]+)", self.headers.get("Cookie") or "")
            self.token = m.group(1) if m else None

    def json_body(self):
        if not self.raw_body:
            return {}
        try:
            return json.loads(self.raw_body)
        except ValueError:
            return {k: v[-1] for k, v in parse_qs(self.raw_body.decode("utf-8", "replace")).items()}

    def session(self):
        return TOKENS.get(self.token) if self.token else None

    def user_state(self):
        s = self.session()
        uid = s["user"] if s else "nobody"
        with LOCK:
            return USERS.setdefault(uid, {"favorites": [], "progress": {}, "attrs": {}})

    def entitled(self, item):
        """Free items play for anyone; packaged ones only for a signed-in TV-provider user."""
        packages = item.get("packages")
        if not packages:
            return True
        s = self.session()
        return bool(s and not s["anonymous"])

    # -- dispatch --
    def handle_any(self):
        self.setup_request()
        status, body, ctype, headers = 404, None, "application/json", {}
        try:
            for method, pattern, fn in ROUTES:
                m = pattern.match(self.route_path)
                if m and method == self.command:
                    if self.token and self.token not in TOKENS and getattr(fn, "needs_token", False):
                        result = errors(401, "invalid.token", "unknown token")
                    else:
                        result = fn(self, *m.groups())
                    break
            else:
                allowed = [meth for meth, pat, fn in ROUTES if pat.match(self.route_path)]
                result = errors(405 if allowed else 404, "invalid.method" if allowed else "not.found",
                                "no route for %s %s" % (self.command, self.route_path))
            status, body = result[0], result[1]
            if len(result) > 2:
                ctype = result[2]
            if len(result) > 3:
                headers = result[3]
        except Exception as e:  # a fault in a handler is answered, logged, and the server goes on
            status, body = errors(500, "server.error", "%s: %s" % (type(e).__name__, e))
            traceback.print_exc()
        self.answer(status, body, ctype, headers)

    do_GET = do_POST = do_PUT = do_PATCH = do_DELETE = do_HEAD = handle_any

    def answer(self, status, body, ctype, headers):
        if isinstance(body, (dict, list)):
            data = json.dumps(body).encode("utf-8")
            ctype = "application/vnd.api+json" if ctype == "application/json" and (
                "data" in body or "errors" in body) and isinstance(body, dict) else ctype
        elif isinstance(body, str):
            data = body.encode("utf-8")
        else:
            data = body or b""
        m = re.fullmatch(r"bytes=(\d+)-(\d*)", self.headers.get("Range") or "")
        if m and status == 200 and ctype.startswith("video/"):   # the media host serves byte ranges
            first, last = int(m.group(1)), int(m.group(2) or len(data) - 1)
            headers = dict(headers, **{"Content-Range": "bytes %d-%d/%d" % (first, last, len(data))})
            status, data = 206, data[first:last + 1]
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.send_header("Access-Control-Allow-Origin", "*")
        for k, v in headers.items():
            self.send_header(k, v)
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)
        log(self, status, ctype, data)


def log(req, status, ctype, data):
    sent = req.raw_body[:160].decode("utf-8", "replace") if req.raw_body else ""
    if ctype.startswith(("video/", "image/", "audio/")) or ctype == "application/octet-stream":
        short = "<%d bytes %s>" % (len(data), ctype)
    else:
        short = data[:200].decode("utf-8", "replace").replace("\n", " ")
    line = "%s %s %s -> %d %s%s" % (time.strftime("%H:%M:%S"), req.command, req.path, status, short,
                                     ("  [sent: %s]" % sent.replace("\n", " ")) if sent else "")
    with LOCK:
        print(line, flush=True)
        if LOG_FILE:
            LOG_FILE.write(line + "\n")
            LOG_FILE.flush()


def sonic(fn):
    """Marks a content-API handler: an unknown bearer token is answered 401 invalid.token."""
    fn.needs_token = True
    return fn


def new_token(anonymous, provider=None, user=None):
    # Shaped like Sonic's JWT: the app reads whether the viewer is signed in from the "anonymous"
    # claim of the middle part (luna's TokenInfoExtractor).
    claims = base64.b64encode(json.dumps({"anonymous": anonymous, "realm": CAT["realm"]["id"]}).encode()).decode()
    token = "%s.%s.%s" % ("anon" if anonymous else "user", claims, uuid.uuid4().hex)
    with LOCK:
        TOKENS[token] = {"user": user or ("anonymous-%d" % next(IDS) if anonymous else "tve-" + provider),
                         "anonymous": anonymous, "provider": provider}
    return token


def token_doc(token):
    s = TOKENS[token]
    return {"data": {"type": "token", "id": token, "attributes": {
        "token": token, "realm": CAT["realm"]["id"], "brandId": CAT["realm"]["brand"],
        "anonymous": s["anonymous"]}}, "meta": {}}


# -- health, realms, labs --

@route("GET", r"/health")
def health(req):
    return 200, {"status": "ok", "uptime": int(time.time() - START)}


@route("GET", r"/realms(?:/([^/]+))?")
def realms(req, brand=None):
    brand = brand or req.query.get("filter[brand]") or req.query.get("brand") or CAT["realm"]["brand"]
    if brand != CAT["realm"]["brand"]:
        return 200, {"data": [], "meta": {}}
    r = CAT["realm"]
    return 200, {"data": [{"type": "realm", "id": r["id"], "attributes": {
        "realm": r["id"], "brand": brand, "sonicBaseUrl": req.base, "recommended": True,
        "territory": r["territory"], "defaultLanguageTag": r["language"]}}], "meta": {}}


@route("GET", r"/labs/api/v1/sessions/feature-flags/decisions")
def labs(req):
    """Labs feature-flag decisions (plain JSON list): one flag, off."""
    return 200, [{"label": "stand-in-experiment", "on": False,
                  "config": {"payload": "{}", "minAppVersion": "1.0.0", "maxAppVersion": "99.0.0"}}]


# -- tokens and sign-in (Sonic token, ECL gauth/login grants, web sign-in page) --

@route("GET", r"(?:/gauth|/login-service)?/token")
def get_token(req):
    grant = req.query.get("grant_type")
    if grant is None:                       # Sonic anonymous token (any realm name: one realm here)
        # The caller's anonymous token is kept; a signed-in viewer asking gets a new anonymous one
        # (that is how the app signs out: luna's LogoutUseCase fetches a token and keeps it).
        s = req.session()
        return 200, token_doc(req.token if s and s["anonymous"] else new_token(True))
    if grant == "adobe_sso":                # gauth: the Amazon SSO subject token is required
        if not req.headers.get("Adobe-Subject-Token"):
            return 401, {"response": "failure", "status": 401, "code": 1001, "title": "Not signed in",
                         "detail": "no Adobe-Subject-Token"}
        provider = CAT["providers"][0]["id"]
    elif grant == "legacy_token":
        if not req.token:
            return 401, {"response": "failure", "status": 401, "code": 1002, "title": "No token"}
        provider = CAT["providers"][0]["id"]
    else:
        return 400, {"response": "failure", "status": 400, "code": 1000, "title": "unsupported grant"}
    gauth = "gauth-" + uuid.uuid4().hex
    GAUTH[gauth] = provider
    return 200, {"token": gauth, "expires": int(time.time()) + 86400, "device_id": "device-" + gauth[6:14],
                 "partner_id": provider, "authz_ttl": 86400}


@route("DELETE", r"(?:/gauth|/login-service)?/token")
def delete_token(req):
    return 200, {"response": "success"}


@route("POST", r"(?:/gauth|/login-service)?/token")
def post_token(req):
    """Login service: legacy cookie or refresh token grant."""
    body = req.json_body()
    grant = req.query.get("grant_type") or body.get("grant_type")
    if grant == "cookie" and (body.get("cookie") or req.query.get("cookie")):
        refresh = "refresh-" + uuid.uuid4().hex
    elif grant == "refresh_token" and (body.get("refresh_token") or req.token):
        refresh = body.get("refresh_token") or req.token
    else:
        return 400, {"response": "failure", "status": 400, "code": 1000, "title": "invalid grant"}
    return 200, {"access_token": "access-" + uuid.uuid4().hex, "expires_in": 3600, "refresh_token": refresh,
                 "api_uuid": uuid.uuid4().hex, "affiliate_id": CAT["providers"][0]["id"],
                 "affiliate_idp": CAT["providers"][0]["name"]}


@route("POST", r"/login")
def sonic_login(req):
    creds = req.json_body().get("credentials") or {}
    provider = GAUTH.get(creds.get("gauthToken"))
    if creds.get("provider") != "gauth" or not provider:
        return errors(401, "unauthorized", "gauth token not recognised")
    return 200, token_doc(new_token(False, provider))


@route("POST", r"/logout")
@sonic
def sonic_logout(req):
    return 200, token_doc(new_token(True))


@route("POST", r"/users/registration/addProvider")
def add_provider(req):
    return 200, {"meta": {"provider": "gauth"}}


@route("GET", r"/gauth/signin")
def signin_page(req):
    provider = req.query.get("provider")
    if not provider:
        rows = "".join("<p><a style='color:#9cf;font-size:1.4em' href='/gauth/signin?provider=%s'>%s</a></p>"
                       % (p["id"], p["name"]) for p in CAT["providers"])
        return 200, html("Choose your TV provider", rows + "<script>window.tokenPayload=null;"
                         "function setTokenPayload(p){window.tokenPayload=p;}</script>"), "text/html"
    p = next((p for p in CAT["providers"] if p["id"] == provider), None)
    if p is None:
        return 404, html("Unknown provider", ""), "text/html"
    return 200, html("Sign in to " + p["name"],
                     "<form method='post' action='/gauth/signin?provider=%s'>"
                     "<p><input name='username' placeholder='user'></p>"
                     "<p><input name='password' type='password' placeholder='password'></p>"
                     "<p><button type='submit'>Sign in</button></p></form>" % quote(provider)), "text/html"


@route("POST", r"/gauth/signin")
def signin_submit(req):
    form = req.json_body()
    provider = req.query.get("provider") or form.get("provider")
    if not any(p["id"] == provider for p in CAT["providers"]) or not form.get("username") \
            or not form.get("password"):
        return 200, html("Sign-in failed", "<script>window.Android&&Android.completedWithError("
                                           "'invalid_credentials');</script>"), "text/html"
    token = new_token(False, provider)
    return 200, html("Signed in", "<p>You can close this page.</p><script>window.Android&&"
                                  "Android.completedWithSuccess(%s);</script>" % json.dumps(token)), "text/html"


@route("GET", r"/gauth/activate")
def activate_page(req):
    return 200, html("Activate", "<p>Code %s: sign in on this device instead.</p>"
                     % re.sub(r"[^A-Za-z0-9]", "", req.query.get("code", ""))), "text/html"


@route("GET", r"/web/([a-z-]+)")
def web_page(req, name):
    return 200, html(name.replace("-", " ").title(), "<p>Stand-in page.</p>"), "text/html"


# -- config, routes, pages, collections, links --

@route("GET", r"/cms/configs(?:/([^/]+))?")
@sonic
def config(req, alias=None):
    alias = alias or req.query.get("alias") or req.query.get("filter[alias]") or "default"
    conf = CAT["configs"].get(alias) or CAT["configs"]["default"]
    return 200, {"data": {"type": "config", "id": alias, "attributes": {
        "alias": alias, "name": alias, "config": sub_base(conf, req.base), "published": True,
        "revision": 1, "state": "published"}}, "meta": {}}


def page_for_url(doc, url, filters):
    url = "/" + url.strip("/")
    for page in CAT["pages"]:
        if url in (page["url"], "/" + page["alias"]):
            return doc.page(page, filters)
    m = re.fullmatch(r"/shows?/([^/]+)", url)
    if m and find("shows", m.group(1)):
        return doc.show_page(find("shows", m.group(1)), filters)
    m = re.fullmatch(r"/(?:videos?|episodes?)/(?:[^/]+/)?([^/]+)", url)
    if m:
        video = find("videos", m.group(1)) or next((v for v in CAT["videos"] if video_alt(v) == m.group(1)), None)
        if video:
            return doc.player_page(video, url)
    m = re.fullmatch(r"/channels?/([^/]+)", url)
    if m and find("channels", m.group(1)):
        return doc.player_page(find("channels", m.group(1)), url)
    return None


@route("GET", r"/cms/routes/(.*)")
@sonic
def cms_route(req, url):
    doc = Doc(req)
    page = page_for_url(doc, url, req.query)
    if page is None:
        return errors(404, "not.found", "no route /" + url)
    doc.route("/" + url.strip("/"), page["id"])
    return 200, doc.body({"type": "route", "id": "route" + ("/" + url.strip("/")).replace("/", "-")})


@route("GET", r"/cms/pages(?:/([^/]+))?")
@sonic
def cms_page(req, alias=None):
    alias = alias or req.query.get("alias") or req.query.get("filter[alias]")
    page = find("pages", alias or "")
    if page is None:
        return errors(404, "not.found", "no page %s" % alias)
    doc = Doc(req)
    return 200, doc.body(doc.page(page, req.query))


@route("GET", r"/cms/collections/([^/]+)")
@sonic
def cms_collection(req, key):
    coll, filters = find("collections", key), req.query
    show = key.startswith("episodes-") and find("shows", key[len("episodes-"):])
    if show:  # a show page's episodes, fetched again with another season
        coll, filters = episodes_of(show), dict(filters, **{"show.id": show["id"]})
    if coll is None:
        return errors(404, "not.found", "no collection " + key)
    doc = Doc(req)
    return 200, doc.body(doc.collection(coll, filters, paged=True))


@route("GET", r"/cms/links/([^/]+)")
@sonic
def cms_link(req, alias):
    link = find("links", alias)
    if link is None:
        return errors(404, "not.found", "no link " + alias)
    doc = Doc(req)
    return 200, doc.body(doc.link(link))


@route("GET", r"/cms/links")
@sonic
def cms_links(req):
    aliases = [a for a in (req.query.get("filter[alias]") or req.query.get("alias") or "").split(",") if a]
    doc = Doc(req)
    refs = [doc.link(l) for l in CAT["links"] if not aliases or l["alias"] in aliases]
    return 200, doc.body(refs)


# -- content: shows, videos, channels, search --

@route("GET", r"/content/shows/([^/]+)")
@sonic
def content_show(req, key):
    show = find("shows", key)
    if show is None:
        return errors(404, "not.found", "no show " + key)
    doc = Doc(req)
    return 200, doc.body(doc.show(show))


@route("GET", r"/content/shows")
@sonic
def content_shows(req):
    doc = Doc(req)
    q = (req.query.get("query") or "").lower()
    return 200, doc.body([doc.show(s) for s in CAT["shows"] if q in (s["name"] + s["description"]).lower()])


def find_video(key):
    return find("videos", key) or next((v for v in CAT["videos"] if video_alt(v) == key), None)


@route("GET", r"/content/videos/([^/]+)")
@sonic
def content_video(req, key):
    video = find_video(key)
    if video is None:
        return errors(404, "not.found", "no video " + key)
    doc = Doc(req)
    return 200, doc.body(doc.video(video))


@route("GET", r"/content/videos/([^/]+)/(?:related|next)")
@sonic
def related_videos(req, key):
    video = find_video(key)
    if video is None:
        return errors(404, "not.found", "no video " + key)
    size = int(req.query.get("page[size]") or 10)
    doc = Doc(req)
    others = [v for v in CAT["videos"] if v["show"] == video["show"] and v["id"] != video["id"]]
    return 200, doc.body([doc.video(v) for v in others[:size]])


@route("GET", r"/content/videos")
@sonic
def content_videos(req):
    """Filters: filter[show.id], filter[show.alternateId], filter[alternateId], filter[seasonNumber],
    query (search); sort=episodeNumber|seasonNumber|-name..."""
    q = req.query
    vids = list(CAT["videos"])
    show = find("shows", q.get("filter[show.id]") or q.get("filter[show.alternateId]") or "")
    if show is None and (q.get("filter[show.id]") or q.get("filter[show.alternateId]")):
        vids = []
    if show:
        vids = [v for v in vids if v["show"] == show["id"]]
    if q.get("filter[alternateId]"):
        vids = [v for v in vids if video_alt(v) == q["filter[alternateId]"] or v["id"] == q["filter[alternateId]"]]
    if q.get("filter[seasonNumber]"):
        vids = [v for v in vids if str(v["season"]) == q["filter[seasonNumber]"]]
    text = (q.get("query") or q.get("filter[query]") or "").lower()
    if text:
        vids = [v for v in vids if text in (v["name"] + " " + v["description"] + " " + show_of(v)["name"]).lower()]
    for key in reversed([s for s in (q.get("sort") or "").split(",") if s]):
        field = {"episodeNumber": "episode", "seasonNumber": "season", "name": "name"}.get(key.lstrip("-"))
        if field:
            vids.sort(key=lambda v: v[field], reverse=key.startswith("-"))
    size = int(q.get("page[size]") or 0)
    number = int(q.get("page[number]") or 1)
    if size:
        vids = vids[(number - 1) * size:number * size]
    doc = Doc(req)
    return 200, doc.body([doc.video(v) for v in vids])


@route("GET", r"/content/channels/([^/]+)")
@sonic
def content_channel(req, key):
    channel = find("channels", key)
    if channel is None:
        return errors(404, "not.found", "no channel " + key)
    doc = Doc(req)
    return 200, doc.body(doc.channel(channel))


@route("GET", r"/content/channels/([^/]+)/schedule")
@sonic
def channel_schedule(req, key):
    channel = find("channels", key)
    if channel is None:
        return errors(404, "not.found", "no channel " + key)
    doc = Doc(req)
    return 200, doc.body([doc.video(v, (channel, s, e)) for v, s, e in schedule(channel)])


# -- user, favourites, progress, player attributes, entitlements --

def user_doc(req):
    s = req.session()
    st = req.user_state()
    uid = s["user"] if s else "anonymous"
    return {"type": "user", "id": uid, "attributes": {
        "anonymous": not s or s["anonymous"], "userId": uid, "selectedProfileId": uid + "-profile",
        "languages": st["attrs"].get("languages", ["en"]),
        "clientTranslationLanguageTags": st["attrs"].get("clientTranslationLanguageTags", ["en-US"]),
        "packages": ["Anonymous"] if not s or s["anonymous"] else ["Anonymous", "Registered", "tve"],
        "products": [] if not s or s["anonymous"] else ["tve"], "username": None if not s or s["anonymous"] else uid,
        "verifiedHomeTerritory": CAT["realm"]["territory"], "currentlyLocatedInEU": False,
        "currentLocationTerritory": CAT["realm"]["territory"],
        "currentLocationSovereignTerritory": CAT["realm"]["territory"],
        "homeTerritory": CAT["realm"]["territory"], "provider": s["provider"] if s else None}}


@route("GET", r"/users/me")
@sonic
def users_me(req):
    return 200, {"data": user_doc(req), "meta": {}}


@route("PATCH", r"/users/me")
@sonic
def patch_me(req):
    attrs = (req.json_body().get("data") or {}).get("attributes") or {}
    with LOCK:
        req.user_state()["attrs"].update({k: v for k, v in attrs.items()
                                          if k in ("languages", "clientTranslationLanguageTags")})
    return 200, {"data": user_doc(req), "meta": {}}


@route("(?:POST|PATCH|PUT)", r"/users/me/profiles(?:/([^/]+))?")
@sonic
def profile(req, pid=None):
    attrs = (req.json_body().get("data") or {}).get("attributes") or {}
    with LOCK:
        if attrs.get("languages"):
            req.user_state()["attrs"]["languages"] = attrs["languages"]
    uid = user_doc(req)["id"]
    return 200, {"data": {"type": "profile", "id": pid or uid + "-profile", "attributes": dict(
        {"profileName": "Main", "languages": req.user_state()["attrs"].get("languages", ["en"])}, **attrs)}}


@route("GET", r"/users/me/(?:partnerAttributes|partner-attributes)")
@sonic
def partner_attributes(req):
    s = req.session()
    if not s or s["anonymous"]:
        return 200, {"data": [], "meta": {}}
    p = next(p for p in CAT["providers"] if p["id"] == s["provider"])
    return 200, {"data": [{"type": "partnerAttributes", "id": p["id"], "attributes": {
        "name": p["name"], "displayPriority": 1,
        "logoUrl": "%s/images/provider-%s.png?color=%s" % (req.base, p["id"], p["color"]),
        "transparentLogoUrl": "%s/images/provider-%s.png?color=%s" % (req.base, p["id"], p["color"]),
        "homeUrl": req.base + "/web/provider-home", "helpUrl": req.base + "/web/provider-help"}}], "meta": {}}


@route("GET", r"/users/me/(?:entitlements/summary|entitlementsSummary)")
@sonic
def entitlements(req):
    s = req.session()
    active = bool(s and not s["anonymous"])
    return 200, {"data": {"type": "userEntitlementsSummary", "id": s["user"] if s else "anonymous", "attributes": {
        "hasActiveAcquiredCapabilities": active, "hasExpiredAcquiredCapabilities": False}}, "meta": {}}


def fav_kind(kind):
    kind = kind.rstrip("s").lower()
    return kind if kind in ("show", "video", "channel") else None


@route("GET", r"/users/me/favorites")
@sonic
def favorites(req):
    doc = Doc(req)
    st = req.user_state()
    refs = [getattr(doc, k)(find(k + "s", key)) for k, key in st["favorites"] if find(k + "s", key)]
    return 200, doc.body(refs)


@route("(?:POST|PUT|DELETE)", r"/users/me/favorites(?:/([^/]+)/([^/]+))?")
@sonic
def favorite_change(req, kind=None, key=None):
    body = req.json_body()
    kind = fav_kind(kind or req.query.get("type") or body.get("type") or "")
    key = key or req.query.get("id") or body.get("id")
    item = find(kind + "s", key) if kind and key else None
    if item is None:
        return errors(404, "not.found", "nothing to favourite: %s %s" % (kind, key))
    st = req.user_state()
    with LOCK:
        entry = [kind, item["id"]]
        if req.command == "DELETE":
            if entry in st["favorites"]:
                st["favorites"].remove(entry)
        elif entry not in st["favorites"]:
            st["favorites"].append(entry)
    return 200, {"data": {"type": "favorites", "id": "favorites", "attributes": {
        "favorites": [{"type": k, "id": i} for k, i in st["favorites"]]}}, "meta": {}}


@route("(?:POST|PUT)", r"/playback/(?:report/(video)|(channel)Report)/([^/]+)")
@sonic
def report_progress(req, video, channel, key):
    """Progress of a video (position in ms, isFirstReport) or the start of a channel."""
    kind = video or channel
    body = req.json_body()
    if isinstance(body.get("data"), dict):
        body = body["data"].get("attributes") or {}
    item = find_video(key) if kind == "video" else find("channels", key)
    if item is None:
        return errors(404, "not.found", "no %s %s" % (kind, key))
    if kind == "video":
        pos = body.get("position", req.query.get("position"))
        try:
            pos = int(float(pos))
        except (TypeError, ValueError):
            return errors(400, "invalid.position", "position (ms) is required")
        with LOCK:
            req.user_state()["progress"][item["id"]] = {"position": pos, "time": time.time()}
    return 200, {"data": {"type": "report", "id": "%s-%s" % (kind, item["id"]), "attributes": {
        "position": body.get("position", req.query.get("position")),
        "isFirstReport": req.query.get("isFirstReport")}}, "meta": {}}


@route("DELETE", r"/users/me/(?:viewingHistory|viewing-history)/(?:videos/)?([^/]+)")
@sonic
def remove_progress(req, key):
    video = find_video(key)
    with LOCK:
        req.user_state()["progress"].pop(video["id"] if video else key, None)
    return 204, b""


def attrs_v1(req):
    st = req.user_state()
    return {"type": "userPlayerAttributes", "id": "playerAttributes", "attributes": {
        "audioTrackLanguage": st["attrs"].get("audioTrackLanguage")}}


@route("GET", r"/users/me/(?:playerAttributes|player-attributes)")
@sonic
def player_attrs(req):
    return 200, {"data": attrs_v1(req), "meta": {}}


@route("(?:PUT|PATCH|POST)", r"/users/me/(?:playerAttributes|player-attributes)")
@sonic
def player_attrs_update(req):
    body = req.json_body()
    attrs = (body.get("data") or {}).get("attributes") or body
    with LOCK:
        if "audioTrackLanguage" in attrs:
            req.user_state()["attrs"]["audioTrackLanguage"] = attrs["audioTrackLanguage"]
        elif "language" in req.query:
            req.user_state()["attrs"]["audioTrackLanguage"] = req.query["language"]
    return 200, {"data": attrs_v1(req), "meta": {}}


def attrs_v2(req, namespace):
    saved = req.user_state()["attrs"].setdefault("v2", {}).setdefault(namespace, {})
    return {"type": "userPlayerAttributesV2", "id": namespace, "attributes": {
        "audio": {"language": saved.get("audioLanguage")},
        "text": {"language": saved.get("textLanguage"), "kind": saved.get("textDisplayLanguage"),
                 "visible": saved.get("textVisible", False)}}}


@route("GET", r"/users/me/(?:playerAttributes|player-attributes)/(?:v2/)?([^/]+)")
@sonic
def player_attrs_v2(req, namespace):
    return 200, {"data": attrs_v2(req, namespace), "meta": {}}


@route("(?:PUT|PATCH|POST)", r"/users/me/(?:playerAttributes|player-attributes)/(?:v2/)?([^/]+)")
@sonic
def player_attrs_v2_update(req, namespace):
    body = req.json_body()
    attrs = (body.get("data") or {}).get("attributes") or body
    st = req.user_state()
    audio, text = attrs.get("audio") or {}, attrs.get("text") or {}
    sent = {"audioLanguage": attrs.get("audioLanguage", audio.get("language")),
            "textLanguage": attrs.get("textLanguage", text.get("language")),
            "textDisplayLanguage": attrs.get("textDisplayLanguage", text.get("kind")),
            "textVisible": attrs.get("textVisible", text.get("visible"))}
    with LOCK:
        st["attrs"].setdefault("v2", {}).setdefault(namespace, {}).update(
            {k: v for k, v in sent.items() if v is not None})
    return 200, {"data": attrs_v2(req, namespace), "meta": {}}


# -- playback info --

@route("POST", r"/playback(?:/v3)?/(video|channel)PlaybackInfo")
@sonic
def playback_info(req, kind):
    body = req.json_body()
    if isinstance(body.get("data"), dict):       # a JSON:API wrapped request
        body = dict(body["data"].get("attributes") or {}, **{k: v for k, v in body["data"].items()
                                                              if k not in ("attributes", "type")})
    key = body.get(kind + "Id") or body.get("id") or ""
    item = find_video(key) if kind == "video" else find("channels", key)
    if item is None:
        return errors(404, "not.found", "no %s %s" % (kind, key))
    if item.get("geoBlocked"):
        return errors(403, "access.denied.geoblocked", "not available in this territory")
    if not req.entitled(item):
        return errors(403, "access.denied.missingpackage", "sign in with a TV provider to watch")
    session = uuid.uuid4().hex
    if kind == "video":
        url = "%s/media/vod/%s/manifest.mpd" % (req.base, item["id"])
    else:
        url = "%s/media/live/%s/manifest.mpd" % (req.base, item["id"])
    # a clear stream: no DRM token (the player's DRM server field) and no schemes; the licence
    # host (/drm/license) is there for a stream that names it
    stream = {"url": url, "cdn": url, "type": "dash", "fallback": False, "provider": "GPS",
              "streamMode": "VOD" if kind == "video" else "LIVE",
              "protection": {"drmEnabled": False, "clearkeyEnabled": False, "schemes": {},
                             "autoPlay": True, "muted": False, "title": "", "description": "clear"}}
    timeline = ssai_timeline(req.base, session, item["id"])
    interval = media.SEGMENT_SECONDS * 1000  # progress reports, in ms: one a segment of the short stream
    attrs = {"sessionId": session, "streaming": [stream], "streams": [stream],
             "reportProgressInterval": interval, "timestamp": interval, "ssaiInfo": timeline,
             "userInfo": {"packages": user_doc(req)["attributes"]["packages"], "products": [],
                          "features": []},
             "metadata": timeline}
    if kind == "video":
        seen = req.user_state()["progress"].get(item["id"])
        total = media.SEGMENTS * media.SEGMENT_SECONDS
        attrs["markers"] = {"videoAboutToEnd": total - 1, "introStart": 2, "introEnd": 3, "recapStart": 0,
                            "recapEnd": 0, "ads": [0]}
        attrs["viewingHistory"] = viewing_history(seen, total * 1000)
        attrs["viewingState"] = {"watched": bool(seen), "completed": bool(seen and seen["position"] >= total * 1000),
                                 "progressPercent": min(100, int(seen["position"] / (total * 10))) if seen else 0,
                                 "lastViewedAt": iso(seen["time"]) if seen else None}
    return 200, {"playback": dict(attrs, id=session, type=kind + "PlaybackV3")}


# -- media, licence, ads, beacons, events, images --

def on_media_host(kind, key):
    """The media host has the catalogue's videos (vod), its channels (live) and the VAST's ad-1 (vod)."""
    return find("channels", key) is not None if kind == "live" else key == "ad-1" or find_video(key) is not None


@route("GET", r"/media/(vod|live)/([^/]+)/manifest\.mpd")
def manifest(req, kind, key):
    if not on_media_host(kind, key):
        return 404, b"", "application/dash+xml"
    return 200, media.mpd(live=kind == "live", start_epoch=int(START)), "application/dash+xml"


@route("GET", r"/media/(vod|live)/([^/]+)/init\.mp4")
def init_mp4(req, kind, key):
    if not on_media_host(kind, key):
        return 404, b"", "video/mp4"
    return 200, INIT, "video/mp4"


SEGMENT_CACHE = {}


@route("GET", r"/media/(vod|live)/([^/]+)/seg-(\d+)\.m4s")
def segment(req, kind, key, number):
    number = int(number)
    if not on_media_host(kind, key) or number < 1 or (kind == "vod" and number > media.SEGMENTS) or (
            kind == "live" and number > media.live_edge_number(int(START)) + 1):
        return 404, b"", "video/mp4"
    with LOCK:
        if number not in SEGMENT_CACHE:
            if len(SEGMENT_CACHE) > 64:
                SEGMENT_CACHE.clear()
            SEGMENT_CACHE[number] = media.media_segment(number)
        data = SEGMENT_CACHE[number]
    return 200, data, "video/mp4"


@route("POST", r"/drm/license")
def license(req):
    """Licence server stand-in: it grants no key and refuses every request (the streams served
    here are clear and need none)."""
    return 403, {"error": "licence refused: the stand-in licence server grants no keys"}


@route("GET", r"/ads/vast")
def ads_vast(req):
    return 200, vast(req.base, req.query.get("session", "none")), "application/xml"


@route("GET", r"/ads/ssai/([^/]+)")
def ads_ssai(req, content):
    return 200, ssai_timeline(req.base, req.query.get("session", uuid.uuid4().hex), content)


@route("GET", r"/ads/ping")
def ads_ping(req):
    return 200, {"next_time": int(time.time()) + 30, "ads": {"breaks": []}}


@route("(?:GET|POST)", r"/beacon/(.*)")
def beacon(req, name):
    return 200, b"", "text/plain"


@route("(?:GET|POST|PUT)", r"/(mux|branelio/track|api/ctvid)(?:/.*)?")
@route("(?:POST|PUT)", r"/(psm)(?:/.*)?")
def sink(req, which):
    """Measurement and identity hosts (Mux, the PSM services, Branelio events, LiveRamp
    api/ctvid): what they are sent is logged and acknowledged."""
    return 200, {"status": "ok", "received": len(req.raw_body)}


@route("GET", r"(?:/psm)?(?:/v1)?/config")
def psm_config(req):
    """PSM SDK config (psm.url): audience segments and feature flags (LiveRamp event off)."""
    return 200, {"segments": {"brand": req.query.get("brand", ""), "audience": "stand-in"},
                 "flags": {"psmLiveRampEvent": False}}


@route("GET", r"/location")
def geo_location(req):
    """Geo lookup (psm.geo.url): the catalogue's territory."""
    return 200, {"country": "United States", "country_alpha2": CAT["realm"]["territory"].upper(),
                 "states": [{"state": "Stand-in State", "cities": ["Stand-in City"], "zipcodes": ["00000"]}],
                 "ip_address": "127.0.0.1"}


@route("GET", r"/branelio/config/([^/]+)")
def branelio_config(req, variant):
    return 200, {"id": variant, "enabled": False, "overlays": []}


@route("GET", r"/omsdk/omsdk-v1\.js")
def omsdk(req):
    return 200, "/* stand-in for the Open Measurement SDK script: no verification runs here */\n", \
        "application/javascript"


@route("POST", r"/events")
def events(req):
    if not req.token or req.token not in TOKENS:
        return errors(400, "invalid.token", "events need a valid bearer token")
    body = req.json_body()
    count = len(body) if isinstance(body, list) else 1
    with LOCK:
        EVENTS.append({"client": req.headers.get("X-Disco-Client"), "events": body})
    return 200, {"meta": {"accepted": count, "client": req.headers.get("X-Disco-Client")}}


@route("GET", r"/events")
def events_sent(req):
    """The event batches received so far, each with the client header it came with."""
    with LOCK:
        return 200, list(EVENTS)


@route("POST", r"/api/v3/data")
def braze_data(req):
    """Braze's data endpoint (on braze.endpoint's host): what it is sent is kept; it has no in-app
    messages (triggers) and no cards (feed) to answer with."""
    with LOCK:
        BRAZE.append(req.json_body())
    return 200, {"triggers": [], "feed": []}


@route("GET", r"/api/v3/data")
def braze_sent(req):
    """What the Braze data endpoint was sent so far."""
    with LOCK:
        return 200, list(BRAZE)


@route("GET", r"/images/([A-Za-z0-9_.-]+)\.png")
def image(req, name):
    w = min(1920, int(req.query.get("w") or 64))
    h = min(1080, int(req.query.get("h") or 36))
    return 200, png((req.query.get("color") or "")[:6], w, h), "image/png", {"Cache-Control": "max-age=3600"}


# patterns with an alternation of methods
ROUTES[:] = [(m, pat, fn) for meth, pat, fn in ROUTES
             for m in (meth[3:-1].split("|") if meth.startswith("(?:") else [meth])]
# more specific paths first: a literal tail beats a catch-all group
ROUTES.sort(key=lambda r: -len(r[1].pattern.replace("([^/]+)", "").replace("(.*)", "")))
INIT = media.init_segment()


def main():
    global LOG_FILE
    ap = argparse.ArgumentParser(description=__doc__.split("\n")[0])
    ap.add_argument("--port", type=int, default=int(os.environ.get("STUB_SERVER_PORT", "8089")))
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--catalog", default=os.path.join(HERE, "catalog.json"))
    ap.add_argument("--log", help="also append the request log to this file")
    ap.add_argument("--port-file", help="write the port here once listening")
    args = ap.parse_args()
    load_catalog(args.catalog)
    if args.log:
        os.makedirs(os.path.dirname(os.path.abspath(args.log)), exist_ok=True)
        LOG_FILE = open(args.log, "a", encoding="utf-8")
    httpd = ThreadingHTTPServer((args.host, args.port), Handler)
    httpd.daemon_threads = True
    port = httpd.server_address[1]
    if args.port_file:
        with open(args.port_file, "w") as f:
            f.write(str(port))
    print("listening on http://%s:%d (catalogue %s)" % (args.host, port, args.catalog), flush=True)
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
