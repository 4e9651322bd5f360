/*
 * vqplusjni.c: stand-in for the voice codec's native library libvqplusjni.
 *
 * com.weldazo.qplus.codec.QplusCodec loads "vqplusjni" and declares six native methods; the
 * original library can't be had, so this small library written for this project implements them
 * with a simple codec of its own: each 160-sample frame of 8 kHz mono 16-bit PCM is turned into
 * its DCT-II (orthonormal), the lowest coefficients are kept and quantized uniformly against one
 * log-coded frame gain, and the rest are dropped (a low-pass transform codec). Plain C99, no
 * architecture-specific code; built by the Maven build with gcc (see pom.xml, execution
 * "vqplusjni") and found through java.library.path.
 *
 * What the Java callers expect, and this keeps:
 * - encoder modes 0..11 map to frame modes through QplusCodec.modeBits; one frame of a frame mode
 *   takes exactly the bits QplusRecorder.frameOffsets gives for it, so the recorder's bit packing
 *   of frames end to end across bytes stays right;
 * - encode(src, off, dst, len, h): encodes len / 160 frames from src[off], packs them MSB first
 *   end to end and returns the bytes written (the last byte's unused low bits are 0); 0 when
 *   nothing was encoded;
 * - decode(src, dst, len, h): takes len bytes of that bit stream in pieces of any size (the
 *   player reads 100 bytes at a time), keeps what does not make a whole frame for the next call
 *   and returns the samples written to dst, or -1 on data that is no stream of this codec;
 * - the decoder needs no mode: every frame starts with its 4-bit frame mode.
 *
 * Frame layout: 4 bits frame mode, then (frame modes other than 0) 6 bits gain index and
 * keptCoefs[mode] coefficients of coefBits[mode] bits each, then zero bits up to
 * frameBits[mode]. Frame mode 0 (5 zero bits, never made by the encoder) gives no samples, so
 * zero bits that pad a stream to whole bytes decode to nothing.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define FRAME_SAMPLES 160
#define MODE_BITS 4
#define GAIN_BITS 6
#define FRAME_MODES 10
#define MAX_KEPT 80

/* frame mode of each encoder mode 0..11 (QplusCodec.modeBits) */
static const int frameModeOfMode[12] = { 1, 8, 2, 3, 3, 4, 4, 5, 5, 6, 7, 9 };
/* bits of one frame of each frame mode 0..9 (QplusRecorder.frameOffsets) */
static const int frameBits[FRAME_MODES] = { 5, 43, 119, 160, 220, 300, 364, 492, 79, 80 };
/* DCT coefficients kept per frame mode (coefficient k is about k * 25 Hz) */
static const int keptCoefs[FRAME_MODES] = { 0, 11, 27, 37, 42, 58, 59, 80, 23, 23 };
/* bits per kept coefficient: MODE_BITS + GAIN_BITS + kept * bits <= frameBits */
static const int coefBits[FRAME_MODES] = { 0, 3, 4, 4, 5, 5, 6, 6, 3, 3 };

/* basis[k][n] of the orthonormal DCT-II of one frame, for the kept coefficients */
typedef struct {
    double basis[MAX_KEPT][FRAME_SAMPLES];
} Transform;

typedef struct {
    Transform transform;
    int frameMode;
} Encoder;

typedef struct {
    Transform transform;
    unsigned char *pending; /* bytes received and not yet decoded */
    long pendingBytes;
    long bitPos; /* bits of pending[0] already decoded (0..7) */
} Decoder;

static void initTransform(Transform *t)
{
    const double pi = 3.14159265358979323846;
    int k, n;
    for (k = 0; k < MAX_KEPT; ++k) {
        double norm = sqrt((k == 0 ? 1.0 : 2.0) / FRAME_SAMPLES);
        for (n = 0; n < FRAME_SAMPLES; ++n) {
            t->basis[k][n] = norm * cos(pi * (n + 0.5) * k / FRAME_SAMPLES);
        }
    }
}

/* frame gain: index 0 is silence, index g stands for 2^(g/3) */
static double gainValue(int index)
{
    return index == 0 ? 0.0 : pow(2.0, index / 3.0);
}

static int gainIndex(double peak)
{
    int index;
    if (peak < 1.0) {
        return 0;
    }
    index = (int) ceil(3.0 * log(peak) / log(2.0));
    if (index < 1) {
        index = 1;
    }
    if (index > (1 << GAIN_BITS) - 1) {
        index = (1 << GAIN_BITS) - 1;
    }
    return index;
}

static void putBits(unsigned char *buf, long *pos, unsigned value, int count)
{
    int i;
    for (i = count - 1; i >= 0; --i) {
        if ((value >> i) & 1u) {
            buf[*pos >> 3] |= (unsigned char) (0x80u >> (*pos & 7));
        }
        ++*pos;
    }
}

static unsigned getBits(const unsigned char *buf, long *pos, int count)
{
    unsigned value = 0;
    int i;
    for (i = 0; i < count; ++i) {
        value = (value << 1) | ((buf[*pos >> 3] >> (7 - (*pos & 7))) & 1u);
        ++*pos;
    }
    return value;
}

static void encodeFrame(const Transform *t, int mode, const jshort *pcm, unsigned char *buf, long *pos)
{
    int kept = keptCoefs[mode];
    int bits = coefBits[mode];
    int qmax = (1 << (bits - 1)) - 1;
    long start = *pos;
    double coef[MAX_KEPT];
    double peak = 0.0, scale;
    int k, n, gain;

    putBits(buf, pos, (unsigned) mode, MODE_BITS);
    if (kept > 0) {
        for (k = 0; k < kept; ++k) {
            double sum = 0.0;
            for (n = 0; n < FRAME_SAMPLES; ++n) {
                sum += t->basis[k][n] * pcm[n];
            }
            coef[k] = sum;
            if (fabs(sum) > peak) {
                peak = fabs(sum);
            }
        }
        gain = gainIndex(peak);
        scale = gainValue(gain);
        putBits(buf, pos, (unsigned) gain, GAIN_BITS);
        for (k = 0; k < kept; ++k) {
            int q = 0;
            if (scale > 0.0) {
                q = (int) floor(coef[k] / scale * qmax + 0.5);
                if (q > qmax) {
                    q = qmax;
                } else if (q < -qmax) {
                    q = -qmax;
                }
            }
            putBits(buf, pos, (unsigned) (q + qmax), bits);
        }
    }
    *pos = start + frameBits[mode];
}

/* reads one whole frame at *pos; the caller has checked that its bits are there */
static void decodeFrame(const Transform *t, int mode, const unsigned char *buf, long *pos, jshort *pcm)
{
    int kept = keptCoefs[mode];
    int bits = coefBits[mode];
    int qmax = (1 << (bits - 1)) - 1;
    long start = *pos;
    double coef[MAX_KEPT];
    double scale;
    int k, n;

    *pos += MODE_BITS;
    scale = gainValue((int) getBits(buf, pos, GAIN_BITS));
    for (k = 0; k < kept; ++k) {
        coef[k] = ((int) getBits(buf, pos, bits) - qmax) * scale / qmax;
    }
    for (n = 0; n < FRAME_SAMPLES; ++n) {
        double sum = 0.0;
        long sample;
        for (k = 0; k < kept; ++k) {
            sum += coef[k] * t->basis[k][n];
        }
        sample = (long) floor(sum + 0.5);
        if (sample > 32767) {
            sample = 32767;
        } else if (sample < -32768) {
            sample = -32768;
        }
        pcm[n] = (jshort) sample;
    }
    *pos = start + frameBits[mode];
}

JNIEXPORT jlong JNICALL Java_com_weldazo_qplus_codec_QplusCodec_newEncoder(JNIEnv *env, jobject self,
        jint mode, jint complexity)
{
    Encoder *encoder;
    /* complexity is accepted and not used: this codec has no search to tune */
    (void) env;
    (void) self;
    (void) complexity;
    if (mode < 0 || mode > 11) {
        return 0;
    }
    encoder = (Encoder *) malloc(sizeof(Encoder));
    if (encoder == NULL) {
        return 0;
    }
    initTransform(&encoder->transform);
    encoder->frameMode = frameModeOfMode[mode];
    return (jlong) (intptr_t) encoder;
}

JNIEXPORT jint JNICALL Java_com_weldazo_qplus_codec_QplusCodec_deleteEncoder(JNIEnv *env, jobject self, jlong handle)
{
    (void) env;
    (void) self;
    free((Encoder *) (intptr_t) handle);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_weldazo_qplus_codec_QplusCodec_encode(JNIEnv *env, jobject self,
        jshortArray src, jint off, jbyteArray dst, jint len, jlong handle)
{
    Encoder *encoder = (Encoder *) (intptr_t) handle;
    jshort pcm[FRAME_SAMPLES];
    unsigned char *out;
    long pos = 0, bytes;
    int mode, frames, i;
    (void) self;

    if (encoder == NULL || src == NULL || dst == NULL || off < 0 || len < 0
            || off > (*env)->GetArrayLength(env, src) - len) {
        return 0;
    }
    mode = encoder->frameMode;
    frames = len / FRAME_SAMPLES;
    /* only as many frames as dst holds */
    while (frames > 0 && ((long) frames * frameBits[mode] + 7) / 8 > (*env)->GetArrayLength(env, dst)) {
        --frames;
    }
    if (frames == 0) {
        return 0;
    }
    bytes = ((long) frames * frameBits[mode] + 7) / 8;
    out = (unsigned char *) calloc((size_t) bytes, 1);
    if (out == NULL) {
        return 0;
    }
    for (i = 0; i < frames; ++i) {
        (*env)->GetShortArrayRegion(env, src, off + i * FRAME_SAMPLES, FRAME_SAMPLES, pcm);
        encodeFrame(&encoder->transform, mode, pcm, out, &pos);
    }
    (*env)->SetByteArrayRegion(env, dst, 0, (jsize) bytes, (const jbyte *) out);
    free(out);
    return (jint) bytes;
}

JNIEXPORT jlong JNICALL Java_com_weldazo_qplus_codec_QplusCodec_newDecoder(JNIEnv *env, jobject self)
{
    Decoder *decoder;
    (void) env;
    (void) self;
    decoder = (Decoder *) malloc(sizeof(Decoder));
    if (decoder == NULL) {
        return 0;
    }
    initTransform(&decoder->transform);
    decoder->pending = NULL;
    decoder->pendingBytes = 0;
    decoder->bitPos = 0;
    return (jlong) (intptr_t) decoder;
}

JNIEXPORT jint JNICALL Java_com_weldazo_qplus_codec_QplusCodec_deleteDcoder(JNIEnv *env, jobject self, jlong handle)
{
    Decoder *decoder = (Decoder *) (intptr_t) handle;
    (void) env;
    (void) self;
    if (decoder != NULL) {
        free(decoder->pending);
        free(decoder);
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_weldazo_qplus_codec_QplusCodec_decode(JNIEnv *env, jobject self,
        jbyteArray src, jshortArray dst, jint len, jlong handle)
{
    Decoder *decoder = (Decoder *) (intptr_t) handle;
    jshort pcm[FRAME_SAMPLES];
    unsigned char *grown;
    long capacity, used;
    int written = 0;
    (void) self;

    if (decoder == NULL || src == NULL || dst == NULL || len < 0 || len > (*env)->GetArrayLength(env, src)) {
        return -1;
    }
    /* append the new bytes to what is left from earlier calls */
    grown = (unsigned char *) realloc(decoder->pending, (size_t) (decoder->pendingBytes + len + 1));
    if (grown == NULL) {
        return -1;
    }
    decoder->pending = grown;
    (*env)->GetByteArrayRegion(env, src, 0, len, (jbyte *) (grown + decoder->pendingBytes));
    decoder->pendingBytes += len;

    capacity = (*env)->GetArrayLength(env, dst);
    while (written + FRAME_SAMPLES <= capacity) {
        long avail = decoder->pendingBytes * 8 - decoder->bitPos;
        long pos = decoder->bitPos;
        int mode;
        if (avail < MODE_BITS) {
            break;
        }
        mode = (int) getBits(decoder->pending, &pos, MODE_BITS);
        if (mode >= FRAME_MODES) {
            return -1;
        }
        if (avail < frameBits[mode]) {
            break;
        }
        if (keptCoefs[mode] == 0) {
            decoder->bitPos += frameBits[mode];
            continue;
        }
        pos = decoder->bitPos;
        decodeFrame(&decoder->transform, mode, decoder->pending, &pos, pcm);
        decoder->bitPos = pos;
        (*env)->SetShortArrayRegion(env, dst, written, FRAME_SAMPLES, pcm);
        written += FRAME_SAMPLES;
    }

    /* drop the whole bytes already decoded */
    used = decoder->bitPos >> 3;
    if (used > 0) {
        memmove(decoder->pending, decoder->pending + used, (size_t) (decoder->pendingBytes - used));
        decoder->pendingBytes -= used;
        decoder->bitPos &= 7;
    }
    return written;
}
