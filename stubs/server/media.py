"""Stand-in for the media host (CDN) behind the playback info: a tiny DASH stream made here.

No tool is needed: the frames are drawn by this script (a coloured field with a moving square
and a bar for the segment number), coded as H.264 Baseline with I_PCM macroblocks (raw samples,
so no real encoder is needed), packed as fragmented MP4 and described by a DASH MPD.
VOD is a static MPD of SEGMENTS segments; live is a dynamic MPD whose segment numbers follow the
wall clock from the server's start.
"""
import struct
import time

WIDTH, HEIGHT = 128, 64          # 8 x 4 macroblocks
FPS = 5
SEGMENT_SECONDS = 2
SEGMENTS = 4                     # VOD length: 8 seconds
TIMESCALE = 10000
FRAME_TICKS = TIMESCALE // FPS
CODECS = "avc1.42C01E"


class _Bits:
    def __init__(self):
        self.out = bytearray()
        self.acc = 0
        self.n = 0

    def u(self, n, v):
        for i in range(n - 1, -1, -1):
            self.acc = (self.acc << 1) | ((v >> i) & 1)
            self.n += 1
            if self.n == 8:
                self.out.append(self.acc)
                self.acc = self.n = 0

    def ue(self, v):
        v += 1
        self.u(2 * v.bit_length() - 1, v)

    def se(self, v):
        self.ue(2 * v - 1 if v > 0 else -2 * v)

    def align_zero(self):
        while self.n:
            self.u(1, 0)

    def trailing(self):
        self.u(1, 1)
        self.align_zero()


def _nal(ref_idc, nal_type, rbsp):
    out = bytearray([(ref_idc << 5) | nal_type])
    zeros = 0
    for b in rbsp:
        if zeros >= 2 and b <= 3:
            out.append(3)
            zeros = 0
        out.append(b)
        zeros = zeros + 1 if b == 0 else 0
    return bytes(out)


def _sps():
    b = _Bits()
    b.u(8, 66); b.u(8, 0xC0); b.u(8, 30)      # Baseline, constraint_set0/1, level 3.0
    b.ue(0)                                   # seq_parameter_set_id
    b.ue(0)                                   # log2_max_frame_num_minus4
    b.ue(2)                                   # pic_order_cnt_type
    b.ue(1)                                   # max_num_ref_frames
    b.u(1, 0)                                 # gaps_in_frame_num_value_allowed_flag
    b.ue(WIDTH // 16 - 1); b.ue(HEIGHT // 16 - 1)
    b.u(1, 1); b.u(1, 1)                      # frame_mbs_only, direct_8x8_inference
    b.u(1, 0); b.u(1, 0)                      # no cropping, no VUI
    b.trailing()
    return _nal(3, 7, b.out)


def _pps():
    b = _Bits()
    b.ue(0); b.ue(0)                          # pps id, sps id
    b.u(1, 0); b.u(1, 0)                      # CAVLC, no bottom_field_pic_order
    b.ue(0); b.ue(0); b.ue(0)                 # slice groups, ref idx l0/l1
    b.u(1, 0); b.u(2, 0)                      # weighted pred
    b.se(0); b.se(0); b.se(0)                 # qp, qs, chroma qp offset
    b.u(1, 1); b.u(1, 0); b.u(1, 0)           # deblocking control present, no constrained intra
    b.trailing()
    return _nal(3, 8, b.out)


SPS, PPS = _sps(), _pps()


def _frame_planes(index, segment):
    """Y, Cb, Cr planes of one frame: a field whose colour follows the segment, a light square
    moving with the frame index, and a dark bar whose length is the segment number."""
    hue = segment % 6
    cb, cr = [(90, 200), (200, 90), (160, 160), (90, 90), (200, 200), (128, 60)][hue]
    y = bytearray([96]) * (WIDTH * HEIGHT)
    sx = (index * 8) % (WIDTH - 16)
    for row in range(24, 40):
        y[row * WIDTH + sx:row * WIDTH + sx + 16] = bytes([220]) * 16
    bar = min(WIDTH, 8 * (segment % 16 + 1))
    for row in range(4, 10):
        y[row * WIDTH:row * WIDTH + bar] = bytes([32]) * bar
    u = bytearray([cb]) * (WIDTH * HEIGHT // 4)
    v = bytearray([cr]) * (WIDTH * HEIGHT // 4)
    return y, u, v


def _idr_slice(index, segment):
    y, u, v = _frame_planes(index, segment)
    b = _Bits()
    b.ue(0); b.ue(7); b.ue(0)                 # first_mb, slice_type I (all), pps id
    b.u(4, 0)                                 # frame_num
    b.ue(index % 65536)                       # idr_pic_id
    b.u(1, 0); b.u(1, 0)                      # dec_ref_pic_marking
    b.se(0)                                   # slice_qp_delta
    b.ue(1)                                   # deblocking off
    cw = WIDTH // 2
    for mby in range(HEIGHT // 16):
        for mbx in range(WIDTH // 16):
            b.ue(25)                          # mb_type I_PCM
            b.align_zero()
            for r in range(16):
                o = (mby * 16 + r) * WIDTH + mbx * 16
                b.out += y[o:o + 16]
            for plane in (u, v):
                for r in range(8):
                    o = (mby * 8 + r) * cw + mbx * 8
                    b.out += plane[o:o + 8]
    b.trailing()
    return _nal(3, 5, b.out)


def _box(kind, *payload):
    data = b"".join(payload)
    return struct.pack(">I", 8 + len(data)) + kind + data


def _full(kind, version, flags, *payload):
    return _box(kind, struct.pack(">I", (version << 24) | flags), *payload)


MATRIX = struct.pack(">9I", 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)


def init_segment():
    avcc = _box(b"avcC", bytes([1, 66, 0xC0, 30, 0xFF, 0xE1]), struct.pack(">H", len(SPS)), SPS,
                bytes([1]), struct.pack(">H", len(PPS)), PPS)
    avc1 = _box(b"avc1", bytes(6), struct.pack(">H", 1), bytes(16),
                struct.pack(">HHIIIH", WIDTH, HEIGHT, 0x480000, 0x480000, 0, 1), bytes(32),
                struct.pack(">Hh", 0x18, -1), avcc)
    stbl = _box(b"stbl", _full(b"stsd", 0, 0, struct.pack(">I", 1), avc1),
                _full(b"stts", 0, 0, bytes(4)), _full(b"stsc", 0, 0, bytes(4)),
                _full(b"stsz", 0, 0, bytes(8)), _full(b"stco", 0, 0, bytes(4)))
    minf = _box(b"minf", _full(b"vmhd", 0, 1, bytes(8)),
                _box(b"dinf", _full(b"dref", 0, 0, struct.pack(">I", 1), _full(b"url ", 0, 1))), stbl)
    mdia = _box(b"mdia", _full(b"mdhd", 0, 0, struct.pack(">IIIIHH", 0, 0, TIMESCALE, 0, 0x55C4, 0)),
                _full(b"hdlr", 0, 0, bytes(4), b"vide", bytes(12), b"VideoHandler\0"), minf)
    tkhd = _full(b"tkhd", 0, 3, struct.pack(">IIIII", 0, 0, 1, 0, 0), bytes(8),
                 struct.pack(">hhhH", 0, 0, 0, 0), MATRIX, struct.pack(">II", WIDTH << 16, HEIGHT << 16))
    mvhd = _full(b"mvhd", 0, 0, struct.pack(">IIIIIH", 0, 0, 1000, 0, 0x10000, 0x100), bytes(10),
                 MATRIX, bytes(24), struct.pack(">I", 2))
    mvex = _box(b"mvex", _full(b"trex", 0, 0, struct.pack(">IIIII", 1, 1, 0, 0, 0)))
    return (_box(b"ftyp", b"iso6", struct.pack(">I", 0), b"iso6iso5mp41avc1")
            + _box(b"moov", mvhd, _box(b"trak", tkhd, mdia), mvex))


def media_segment(number):
    """Segment `number` (1-based): SEGMENT_SECONDS of frames, decode time from the number."""
    count = FPS * SEGMENT_SECONDS
    first = (number - 1) * count
    samples = []
    for i in range(count):
        nal = _idr_slice(first + i, number)
        samples.append(struct.pack(">I", len(nal)) + nal)

    def moof(offset):
        trun = _full(b"trun", 0, 0x701, struct.pack(">Ii", count, offset),
                     b"".join(struct.pack(">III", FRAME_TICKS, len(s), 0x02000000) for s in samples))
        traf = _box(b"traf", _full(b"tfhd", 0, 0x020000, struct.pack(">I", 1)),
                    _full(b"tfdt", 1, 0, struct.pack(">Q", first * FRAME_TICKS)), trun)
        return _box(b"moof", _full(b"mfhd", 0, 0, struct.pack(">I", number)), traf)

    size = len(moof(0))
    return moof(size + 8) + _box(b"mdat", *samples)


def _iso_duration(seconds):
    return "PT%dS" % seconds


def mpd(live=False, start_epoch=0):
    rep = ('<Representation id="v0" codecs="%s" width="%d" height="%d" frameRate="%d" bandwidth="600000">'
           '<SegmentTemplate timescale="%d" initialization="init.mp4" media="seg-$Number$.m4s" '
           'startNumber="1" duration="%d"/></Representation>'
           % (CODECS, WIDTH, HEIGHT, FPS, TIMESCALE, SEGMENT_SECONDS * TIMESCALE))
    if live:
        head = ('type="dynamic" availabilityStartTime="%s" publishTime="%s" minimumUpdatePeriod="PT10S" '
                'timeShiftBufferDepth="PT30S" suggestedPresentationDelay="PT4S"'
                % (time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime(start_epoch)),
                   time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime())))
    else:
        head = 'type="static" mediaPresentationDuration="%s"' % _iso_duration(SEGMENTS * SEGMENT_SECONDS)
    return ('<?xml version="1.0" encoding="UTF-8"?>\n'
            '<MPD xmlns="urn:mpeg:dash:schema:mpd:2011" profiles="urn:mpeg:dash:profile:isoff-live:2011" '
            'minBufferTime="PT2S" %s><Period id="0" start="PT0S">'
            '<AdaptationSet mimeType="video/mp4" contentType="video" segmentAlignment="true" startWithSAP="1">'
            '%s</AdaptationSet></Period></MPD>\n' % (head, rep))


def live_edge_number(start_epoch):
    return max(1, int((time.time() - start_epoch) // SEGMENT_SECONDS))
