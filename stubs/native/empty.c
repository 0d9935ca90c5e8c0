/* Stand-in for the native handwriting (hello) and pinyin (py2word) engines: an empty library,
 * so that App can load both; their Java sides are the stand-ins in stubs/java. */
