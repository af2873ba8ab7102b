/* Stand-in for the MSA OAID SDK's native library libmsaoaidsec.so: App.onCreate loads it by name
 * (System.loadLibrary("msaoaidsec")). The stand-in's Java classes do the SDK's work, so the
 * library holds nothing; the build compiles it with gcc into target/native. */
