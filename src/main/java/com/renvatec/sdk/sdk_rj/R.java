package com.renvatec.sdk.sdk_rj;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int item_animation_from_bottom = 2130771999;

    public static final int list_layout_animation = 2130772000;
  }

  public static final class attr {
    private attr() {}

    public static final int bsb_always_show_bubble = 2130968700;

    public static final int bsb_always_show_bubble_delay = 2130968701;

    public static final int bsb_anim_duration = 2130968702;

    public static final int bsb_auto_adjust_section_mark = 2130968703;

    public static final int bsb_bubble_color = 2130968704;

    public static final int bsb_bubble_text_color = 2130968705;

    public static final int bsb_bubble_text_size = 2130968706;

    public static final int bsb_hide_bubble = 2130968707;

    public static final int bsb_is_float_type = 2130968708;

    public static final int bsb_max = 2130968709;

    public static final int bsb_min = 2130968710;

    public static final int bsb_progress = 2130968711;

    public static final int bsb_rtl = 2130968712;

    public static final int bsb_second_track_color = 2130968713;

    public static final int bsb_second_track_size = 2130968714;

    public static final int bsb_section_count = 2130968715;

    public static final int bsb_section_text_color = 2130968716;

    public static final int bsb_section_text_interval = 2130968717;

    public static final int bsb_section_text_position = 2130968718;

    public static final int bsb_section_text_size = 2130968719;

    public static final int bsb_seek_by_section = 2130968720;

    public static final int bsb_seek_step_section = 2130968721;

    public static final int bsb_show_progress_in_float = 2130968722;

    public static final int bsb_show_section_mark = 2130968723;

    public static final int bsb_show_section_text = 2130968724;

    public static final int bsb_show_thumb_text = 2130968725;

    public static final int bsb_thumb_color = 2130968726;

    public static final int bsb_thumb_radius = 2130968727;

    public static final int bsb_thumb_radius_on_dragging = 2130968728;

    public static final int bsb_thumb_text_color = 2130968729;

    public static final int bsb_thumb_text_size = 2130968730;

    public static final int bsb_touch_to_seek = 2130968731;

    public static final int bsb_track_color = 2130968732;

    public static final int bsb_track_size = 2130968733;

    public static final int change_color = 2130968767;

    public static final int flat_activeEnable = 2130969001;

    public static final int flat_content_center = 2130969002;

    public static final int flat_cornerPosition = 2130969003;

    public static final int flat_cornerRadius = 2130969004;

    public static final int flat_drawablePosition = 2130969005;

    public static final int flat_endColor = 2130969006;

    public static final int flat_fillColor = 2130969007;

    public static final int flat_orientation = 2130969008;

    public static final int flat_pressedColor = 2130969009;

    public static final int flat_startColor = 2130969010;

    public static final int flat_strokeColor = 2130969011;

    public static final int flat_strokeWidth = 2130969012;

    public static final int flowSpanCount = 2130969014;

    public static final int itemSpacing = 2130969126;

    public static final int lineSpacing = 2130969220;

    public static final int maxLines = 2130969294;

    public static final int nb_arrow_position_percent = 2130969348;

    public static final int nb_image = 2130969349;

    public static final int nb_image_size = 2130969350;

    public static final int nb_image_text_interval = 2130969351;

    public static final int nb_ring_countdown_color = 2130969352;

    public static final int nb_ring_countdown_stroke_width = 2130969353;

    public static final int nb_shape_bubble_arrowHeight = 2130969354;

    public static final int nb_shape_bubble_arrowPosition = 2130969355;

    public static final int nb_shape_bubble_arrowRadius = 2130969356;

    public static final int nb_shape_bubble_arrowWidth = 2130969357;

    public static final int nb_shape_bubble_borderColor = 2130969358;

    public static final int nb_shape_bubble_borderRadius = 2130969359;

    public static final int nb_shape_bubble_borderWidth = 2130969360;

    public static final int nb_shape_circle_borderColor = 2130969361;

    public static final int nb_shape_circle_borderWidth = 2130969362;

    public static final int nb_shape_clip_drawable = 2130969363;

    public static final int nb_shape_max_height = 2130969364;

    public static final int nb_shape_max_height_percent = 2130969365;

    public static final int nb_shape_max_width = 2130969366;

    public static final int nb_shape_max_width_percent = 2130969367;

    public static final int nb_shape_roundRect_all_radius = 2130969368;

    public static final int nb_shape_roundRect_borderColor = 2130969369;

    public static final int nb_shape_roundRect_borderWidth = 2130969370;

    public static final int nb_shape_roundRect_bottomLeftRadius = 2130969371;

    public static final int nb_shape_roundRect_bottomRightRadius = 2130969372;

    public static final int nb_shape_roundRect_topLeftRadius = 2130969373;

    public static final int nb_shape_roundRect_topRightRadius = 2130969374;

    public static final int nb_text = 2130969375;

    public static final int nb_textColor = 2130969376;

    public static final int nb_textSize = 2130969377;

    public static final int nb_textview_max_width_percent = 2130969378;

    public static final int original_color = 2130969391;

    public static final int shapeMode = 2130969497;
  }

  public static final class color {
    private color() {}

    public static final int color_book_shadow = 2131099698;

    public static final int pdp_black_text_light_color = 2131099862;

    public static final int pdp_black_text_main_color = 2131099863;

    public static final int pdp_main_black = 2131099864;

    public static final int pdp_main_color = 2131099865;

    public static final int pdp_main_light_color = 2131099866;

    public static final int pdp_main_white = 2131099867;

    public static final int pdp_theme = 2131099868;
  }

  public static final class dimen {
    private dimen() {}

    public static final int evaluation_single_content_max_width_percent = 2131165328;

    public static final int nbsdk_dp_1 = 2131165607;

    public static final int nbsdk_dp_1_5 = 2131165608;

    public static final int nbsdk_dp_10 = 2131165609;

    public static final int nbsdk_dp_100 = 2131165610;

    public static final int nbsdk_dp_101 = 2131165611;

    public static final int nbsdk_dp_102 = 2131165612;

    public static final int nbsdk_dp_103 = 2131165613;

    public static final int nbsdk_dp_104 = 2131165614;

    public static final int nbsdk_dp_105 = 2131165615;

    public static final int nbsdk_dp_106 = 2131165616;

    public static final int nbsdk_dp_107 = 2131165617;

    public static final int nbsdk_dp_108 = 2131165618;

    public static final int nbsdk_dp_109 = 2131165619;

    public static final int nbsdk_dp_11 = 2131165620;

    public static final int nbsdk_dp_110 = 2131165621;

    public static final int nbsdk_dp_111 = 2131165622;

    public static final int nbsdk_dp_112 = 2131165623;

    public static final int nbsdk_dp_113 = 2131165624;

    public static final int nbsdk_dp_114 = 2131165625;

    public static final int nbsdk_dp_115 = 2131165626;

    public static final int nbsdk_dp_116 = 2131165627;

    public static final int nbsdk_dp_117 = 2131165628;

    public static final int nbsdk_dp_118 = 2131165629;

    public static final int nbsdk_dp_119 = 2131165630;

    public static final int nbsdk_dp_12 = 2131165631;

    public static final int nbsdk_dp_120 = 2131165632;

    public static final int nbsdk_dp_121 = 2131165633;

    public static final int nbsdk_dp_122 = 2131165634;

    public static final int nbsdk_dp_123 = 2131165635;

    public static final int nbsdk_dp_124 = 2131165636;

    public static final int nbsdk_dp_125 = 2131165637;

    public static final int nbsdk_dp_126 = 2131165638;

    public static final int nbsdk_dp_127 = 2131165639;

    public static final int nbsdk_dp_128 = 2131165640;

    public static final int nbsdk_dp_129 = 2131165641;

    public static final int nbsdk_dp_13 = 2131165642;

    public static final int nbsdk_dp_130 = 2131165643;

    public static final int nbsdk_dp_131 = 2131165644;

    public static final int nbsdk_dp_132 = 2131165645;

    public static final int nbsdk_dp_133 = 2131165646;

    public static final int nbsdk_dp_134 = 2131165647;

    public static final int nbsdk_dp_135 = 2131165648;

    public static final int nbsdk_dp_136 = 2131165649;

    public static final int nbsdk_dp_137 = 2131165650;

    public static final int nbsdk_dp_138 = 2131165651;

    public static final int nbsdk_dp_139 = 2131165652;

    public static final int nbsdk_dp_14 = 2131165653;

    public static final int nbsdk_dp_140 = 2131165654;

    public static final int nbsdk_dp_141 = 2131165655;

    public static final int nbsdk_dp_142 = 2131165656;

    public static final int nbsdk_dp_143 = 2131165657;

    public static final int nbsdk_dp_144 = 2131165658;

    public static final int nbsdk_dp_145 = 2131165659;

    public static final int nbsdk_dp_146 = 2131165660;

    public static final int nbsdk_dp_147 = 2131165661;

    public static final int nbsdk_dp_148 = 2131165662;

    public static final int nbsdk_dp_149 = 2131165663;

    public static final int nbsdk_dp_15 = 2131165664;

    public static final int nbsdk_dp_150 = 2131165665;

    public static final int nbsdk_dp_151 = 2131165666;

    public static final int nbsdk_dp_152 = 2131165667;

    public static final int nbsdk_dp_153 = 2131165668;

    public static final int nbsdk_dp_154 = 2131165669;

    public static final int nbsdk_dp_155 = 2131165670;

    public static final int nbsdk_dp_156 = 2131165671;

    public static final int nbsdk_dp_157 = 2131165672;

    public static final int nbsdk_dp_158 = 2131165673;

    public static final int nbsdk_dp_159 = 2131165674;

    public static final int nbsdk_dp_16 = 2131165675;

    public static final int nbsdk_dp_160 = 2131165676;

    public static final int nbsdk_dp_161 = 2131165677;

    public static final int nbsdk_dp_162 = 2131165678;

    public static final int nbsdk_dp_163 = 2131165679;

    public static final int nbsdk_dp_164 = 2131165680;

    public static final int nbsdk_dp_165 = 2131165681;

    public static final int nbsdk_dp_166 = 2131165682;

    public static final int nbsdk_dp_167 = 2131165683;

    public static final int nbsdk_dp_168 = 2131165684;

    public static final int nbsdk_dp_169 = 2131165685;

    public static final int nbsdk_dp_17 = 2131165686;

    public static final int nbsdk_dp_170 = 2131165687;

    public static final int nbsdk_dp_171 = 2131165688;

    public static final int nbsdk_dp_172 = 2131165689;

    public static final int nbsdk_dp_173 = 2131165690;

    public static final int nbsdk_dp_174 = 2131165691;

    public static final int nbsdk_dp_175 = 2131165692;

    public static final int nbsdk_dp_176 = 2131165693;

    public static final int nbsdk_dp_177 = 2131165694;

    public static final int nbsdk_dp_178 = 2131165695;

    public static final int nbsdk_dp_179 = 2131165696;

    public static final int nbsdk_dp_18 = 2131165697;

    public static final int nbsdk_dp_180 = 2131165698;

    public static final int nbsdk_dp_181 = 2131165699;

    public static final int nbsdk_dp_182 = 2131165700;

    public static final int nbsdk_dp_183 = 2131165701;

    public static final int nbsdk_dp_184 = 2131165702;

    public static final int nbsdk_dp_185 = 2131165703;

    public static final int nbsdk_dp_186 = 2131165704;

    public static final int nbsdk_dp_187 = 2131165705;

    public static final int nbsdk_dp_188 = 2131165706;

    public static final int nbsdk_dp_189 = 2131165707;

    public static final int nbsdk_dp_19 = 2131165708;

    public static final int nbsdk_dp_190 = 2131165709;

    public static final int nbsdk_dp_191 = 2131165710;

    public static final int nbsdk_dp_192 = 2131165711;

    public static final int nbsdk_dp_193 = 2131165712;

    public static final int nbsdk_dp_194 = 2131165713;

    public static final int nbsdk_dp_195 = 2131165714;

    public static final int nbsdk_dp_196 = 2131165715;

    public static final int nbsdk_dp_197 = 2131165716;

    public static final int nbsdk_dp_198 = 2131165717;

    public static final int nbsdk_dp_199 = 2131165718;

    public static final int nbsdk_dp_2 = 2131165719;

    public static final int nbsdk_dp_20 = 2131165720;

    public static final int nbsdk_dp_200 = 2131165721;

    public static final int nbsdk_dp_201 = 2131165722;

    public static final int nbsdk_dp_202 = 2131165723;

    public static final int nbsdk_dp_203 = 2131165724;

    public static final int nbsdk_dp_204 = 2131165725;

    public static final int nbsdk_dp_205 = 2131165726;

    public static final int nbsdk_dp_206 = 2131165727;

    public static final int nbsdk_dp_207 = 2131165728;

    public static final int nbsdk_dp_208 = 2131165729;

    public static final int nbsdk_dp_209 = 2131165730;

    public static final int nbsdk_dp_21 = 2131165731;

    public static final int nbsdk_dp_210 = 2131165732;

    public static final int nbsdk_dp_211 = 2131165733;

    public static final int nbsdk_dp_212 = 2131165734;

    public static final int nbsdk_dp_213 = 2131165735;

    public static final int nbsdk_dp_214 = 2131165736;

    public static final int nbsdk_dp_215 = 2131165737;

    public static final int nbsdk_dp_216 = 2131165738;

    public static final int nbsdk_dp_217 = 2131165739;

    public static final int nbsdk_dp_218 = 2131165740;

    public static final int nbsdk_dp_219 = 2131165741;

    public static final int nbsdk_dp_22 = 2131165742;

    public static final int nbsdk_dp_220 = 2131165743;

    public static final int nbsdk_dp_221 = 2131165744;

    public static final int nbsdk_dp_222 = 2131165745;

    public static final int nbsdk_dp_223 = 2131165746;

    public static final int nbsdk_dp_224 = 2131165747;

    public static final int nbsdk_dp_225 = 2131165748;

    public static final int nbsdk_dp_226 = 2131165749;

    public static final int nbsdk_dp_227 = 2131165750;

    public static final int nbsdk_dp_228 = 2131165751;

    public static final int nbsdk_dp_229 = 2131165752;

    public static final int nbsdk_dp_23 = 2131165753;

    public static final int nbsdk_dp_230 = 2131165754;

    public static final int nbsdk_dp_231 = 2131165755;

    public static final int nbsdk_dp_232 = 2131165756;

    public static final int nbsdk_dp_233 = 2131165757;

    public static final int nbsdk_dp_234 = 2131165758;

    public static final int nbsdk_dp_235 = 2131165759;

    public static final int nbsdk_dp_236 = 2131165760;

    public static final int nbsdk_dp_237 = 2131165761;

    public static final int nbsdk_dp_238 = 2131165762;

    public static final int nbsdk_dp_239 = 2131165763;

    public static final int nbsdk_dp_24 = 2131165764;

    public static final int nbsdk_dp_240 = 2131165765;

    public static final int nbsdk_dp_241 = 2131165766;

    public static final int nbsdk_dp_242 = 2131165767;

    public static final int nbsdk_dp_243 = 2131165768;

    public static final int nbsdk_dp_244 = 2131165769;

    public static final int nbsdk_dp_245 = 2131165770;

    public static final int nbsdk_dp_246 = 2131165771;

    public static final int nbsdk_dp_247 = 2131165772;

    public static final int nbsdk_dp_248 = 2131165773;

    public static final int nbsdk_dp_249 = 2131165774;

    public static final int nbsdk_dp_25 = 2131165775;

    public static final int nbsdk_dp_250 = 2131165776;

    public static final int nbsdk_dp_251 = 2131165777;

    public static final int nbsdk_dp_252 = 2131165778;

    public static final int nbsdk_dp_253 = 2131165779;

    public static final int nbsdk_dp_254 = 2131165780;

    public static final int nbsdk_dp_255 = 2131165781;

    public static final int nbsdk_dp_256 = 2131165782;

    public static final int nbsdk_dp_257 = 2131165783;

    public static final int nbsdk_dp_258 = 2131165784;

    public static final int nbsdk_dp_259 = 2131165785;

    public static final int nbsdk_dp_26 = 2131165786;

    public static final int nbsdk_dp_260 = 2131165787;

    public static final int nbsdk_dp_261 = 2131165788;

    public static final int nbsdk_dp_262 = 2131165789;

    public static final int nbsdk_dp_263 = 2131165790;

    public static final int nbsdk_dp_264 = 2131165791;

    public static final int nbsdk_dp_265 = 2131165792;

    public static final int nbsdk_dp_266 = 2131165793;

    public static final int nbsdk_dp_267 = 2131165794;

    public static final int nbsdk_dp_268 = 2131165795;

    public static final int nbsdk_dp_269 = 2131165796;

    public static final int nbsdk_dp_27 = 2131165797;

    public static final int nbsdk_dp_270 = 2131165798;

    public static final int nbsdk_dp_271 = 2131165799;

    public static final int nbsdk_dp_272 = 2131165800;

    public static final int nbsdk_dp_273 = 2131165801;

    public static final int nbsdk_dp_274 = 2131165802;

    public static final int nbsdk_dp_275 = 2131165803;

    public static final int nbsdk_dp_276 = 2131165804;

    public static final int nbsdk_dp_277 = 2131165805;

    public static final int nbsdk_dp_278 = 2131165806;

    public static final int nbsdk_dp_279 = 2131165807;

    public static final int nbsdk_dp_28 = 2131165808;

    public static final int nbsdk_dp_280 = 2131165809;

    public static final int nbsdk_dp_281 = 2131165810;

    public static final int nbsdk_dp_282 = 2131165811;

    public static final int nbsdk_dp_283 = 2131165812;

    public static final int nbsdk_dp_284 = 2131165813;

    public static final int nbsdk_dp_285 = 2131165814;

    public static final int nbsdk_dp_286 = 2131165815;

    public static final int nbsdk_dp_287 = 2131165816;

    public static final int nbsdk_dp_288 = 2131165817;

    public static final int nbsdk_dp_289 = 2131165818;

    public static final int nbsdk_dp_29 = 2131165819;

    public static final int nbsdk_dp_290 = 2131165820;

    public static final int nbsdk_dp_291 = 2131165821;

    public static final int nbsdk_dp_292 = 2131165822;

    public static final int nbsdk_dp_293 = 2131165823;

    public static final int nbsdk_dp_294 = 2131165824;

    public static final int nbsdk_dp_295 = 2131165825;

    public static final int nbsdk_dp_296 = 2131165826;

    public static final int nbsdk_dp_297 = 2131165827;

    public static final int nbsdk_dp_298 = 2131165828;

    public static final int nbsdk_dp_299 = 2131165829;

    public static final int nbsdk_dp_3 = 2131165830;

    public static final int nbsdk_dp_30 = 2131165831;

    public static final int nbsdk_dp_300 = 2131165832;

    public static final int nbsdk_dp_301 = 2131165833;

    public static final int nbsdk_dp_302 = 2131165834;

    public static final int nbsdk_dp_303 = 2131165835;

    public static final int nbsdk_dp_304 = 2131165836;

    public static final int nbsdk_dp_305 = 2131165837;

    public static final int nbsdk_dp_306 = 2131165838;

    public static final int nbsdk_dp_307 = 2131165839;

    public static final int nbsdk_dp_308 = 2131165840;

    public static final int nbsdk_dp_309 = 2131165841;

    public static final int nbsdk_dp_31 = 2131165842;

    public static final int nbsdk_dp_310 = 2131165843;

    public static final int nbsdk_dp_311 = 2131165844;

    public static final int nbsdk_dp_312 = 2131165845;

    public static final int nbsdk_dp_313 = 2131165846;

    public static final int nbsdk_dp_314 = 2131165847;

    public static final int nbsdk_dp_315 = 2131165848;

    public static final int nbsdk_dp_316 = 2131165849;

    public static final int nbsdk_dp_317 = 2131165850;

    public static final int nbsdk_dp_318 = 2131165851;

    public static final int nbsdk_dp_319 = 2131165852;

    public static final int nbsdk_dp_32 = 2131165853;

    public static final int nbsdk_dp_320 = 2131165854;

    public static final int nbsdk_dp_321 = 2131165855;

    public static final int nbsdk_dp_322 = 2131165856;

    public static final int nbsdk_dp_323 = 2131165857;

    public static final int nbsdk_dp_324 = 2131165858;

    public static final int nbsdk_dp_325 = 2131165859;

    public static final int nbsdk_dp_326 = 2131165860;

    public static final int nbsdk_dp_327 = 2131165861;

    public static final int nbsdk_dp_328 = 2131165862;

    public static final int nbsdk_dp_329 = 2131165863;

    public static final int nbsdk_dp_33 = 2131165864;

    public static final int nbsdk_dp_330 = 2131165865;

    public static final int nbsdk_dp_331 = 2131165866;

    public static final int nbsdk_dp_332 = 2131165867;

    public static final int nbsdk_dp_333 = 2131165868;

    public static final int nbsdk_dp_334 = 2131165869;

    public static final int nbsdk_dp_335 = 2131165870;

    public static final int nbsdk_dp_336 = 2131165871;

    public static final int nbsdk_dp_337 = 2131165872;

    public static final int nbsdk_dp_338 = 2131165873;

    public static final int nbsdk_dp_339 = 2131165874;

    public static final int nbsdk_dp_34 = 2131165875;

    public static final int nbsdk_dp_340 = 2131165876;

    public static final int nbsdk_dp_341 = 2131165877;

    public static final int nbsdk_dp_342 = 2131165878;

    public static final int nbsdk_dp_343 = 2131165879;

    public static final int nbsdk_dp_344 = 2131165880;

    public static final int nbsdk_dp_345 = 2131165881;

    public static final int nbsdk_dp_346 = 2131165882;

    public static final int nbsdk_dp_347 = 2131165883;

    public static final int nbsdk_dp_348 = 2131165884;

    public static final int nbsdk_dp_349 = 2131165885;

    public static final int nbsdk_dp_35 = 2131165886;

    public static final int nbsdk_dp_350 = 2131165887;

    public static final int nbsdk_dp_351 = 2131165888;

    public static final int nbsdk_dp_352 = 2131165889;

    public static final int nbsdk_dp_353 = 2131165890;

    public static final int nbsdk_dp_354 = 2131165891;

    public static final int nbsdk_dp_355 = 2131165892;

    public static final int nbsdk_dp_356 = 2131165893;

    public static final int nbsdk_dp_357 = 2131165894;

    public static final int nbsdk_dp_358 = 2131165895;

    public static final int nbsdk_dp_359 = 2131165896;

    public static final int nbsdk_dp_36 = 2131165897;

    public static final int nbsdk_dp_360 = 2131165898;

    public static final int nbsdk_dp_361 = 2131165899;

    public static final int nbsdk_dp_362 = 2131165900;

    public static final int nbsdk_dp_363 = 2131165901;

    public static final int nbsdk_dp_364 = 2131165902;

    public static final int nbsdk_dp_365 = 2131165903;

    public static final int nbsdk_dp_366 = 2131165904;

    public static final int nbsdk_dp_367 = 2131165905;

    public static final int nbsdk_dp_368 = 2131165906;

    public static final int nbsdk_dp_369 = 2131165907;

    public static final int nbsdk_dp_37 = 2131165908;

    public static final int nbsdk_dp_370 = 2131165909;

    public static final int nbsdk_dp_371 = 2131165910;

    public static final int nbsdk_dp_372 = 2131165911;

    public static final int nbsdk_dp_373 = 2131165912;

    public static final int nbsdk_dp_374 = 2131165913;

    public static final int nbsdk_dp_375 = 2131165914;

    public static final int nbsdk_dp_376 = 2131165915;

    public static final int nbsdk_dp_377 = 2131165916;

    public static final int nbsdk_dp_378 = 2131165917;

    public static final int nbsdk_dp_379 = 2131165918;

    public static final int nbsdk_dp_38 = 2131165919;

    public static final int nbsdk_dp_380 = 2131165920;

    public static final int nbsdk_dp_381 = 2131165921;

    public static final int nbsdk_dp_382 = 2131165922;

    public static final int nbsdk_dp_383 = 2131165923;

    public static final int nbsdk_dp_384 = 2131165924;

    public static final int nbsdk_dp_385 = 2131165925;

    public static final int nbsdk_dp_386 = 2131165926;

    public static final int nbsdk_dp_387 = 2131165927;

    public static final int nbsdk_dp_388 = 2131165928;

    public static final int nbsdk_dp_389 = 2131165929;

    public static final int nbsdk_dp_39 = 2131165930;

    public static final int nbsdk_dp_390 = 2131165931;

    public static final int nbsdk_dp_391 = 2131165932;

    public static final int nbsdk_dp_392 = 2131165933;

    public static final int nbsdk_dp_393 = 2131165934;

    public static final int nbsdk_dp_394 = 2131165935;

    public static final int nbsdk_dp_395 = 2131165936;

    public static final int nbsdk_dp_396 = 2131165937;

    public static final int nbsdk_dp_397 = 2131165938;

    public static final int nbsdk_dp_398 = 2131165939;

    public static final int nbsdk_dp_399 = 2131165940;

    public static final int nbsdk_dp_4 = 2131165941;

    public static final int nbsdk_dp_40 = 2131165942;

    public static final int nbsdk_dp_400 = 2131165943;

    public static final int nbsdk_dp_41 = 2131165944;

    public static final int nbsdk_dp_42 = 2131165945;

    public static final int nbsdk_dp_43 = 2131165946;

    public static final int nbsdk_dp_44 = 2131165947;

    public static final int nbsdk_dp_45 = 2131165948;

    public static final int nbsdk_dp_46 = 2131165949;

    public static final int nbsdk_dp_47 = 2131165950;

    public static final int nbsdk_dp_48 = 2131165951;

    public static final int nbsdk_dp_49 = 2131165952;

    public static final int nbsdk_dp_5 = 2131165953;

    public static final int nbsdk_dp_50 = 2131165954;

    public static final int nbsdk_dp_51 = 2131165955;

    public static final int nbsdk_dp_52 = 2131165956;

    public static final int nbsdk_dp_53 = 2131165957;

    public static final int nbsdk_dp_54 = 2131165958;

    public static final int nbsdk_dp_55 = 2131165959;

    public static final int nbsdk_dp_56 = 2131165960;

    public static final int nbsdk_dp_57 = 2131165961;

    public static final int nbsdk_dp_58 = 2131165962;

    public static final int nbsdk_dp_59 = 2131165963;

    public static final int nbsdk_dp_6 = 2131165964;

    public static final int nbsdk_dp_60 = 2131165965;

    public static final int nbsdk_dp_61 = 2131165966;

    public static final int nbsdk_dp_62 = 2131165967;

    public static final int nbsdk_dp_63 = 2131165968;

    public static final int nbsdk_dp_64 = 2131165969;

    public static final int nbsdk_dp_65 = 2131165970;

    public static final int nbsdk_dp_66 = 2131165971;

    public static final int nbsdk_dp_67 = 2131165972;

    public static final int nbsdk_dp_68 = 2131165973;

    public static final int nbsdk_dp_69 = 2131165974;

    public static final int nbsdk_dp_7 = 2131165975;

    public static final int nbsdk_dp_70 = 2131165976;

    public static final int nbsdk_dp_71 = 2131165977;

    public static final int nbsdk_dp_72 = 2131165978;

    public static final int nbsdk_dp_73 = 2131165979;

    public static final int nbsdk_dp_74 = 2131165980;

    public static final int nbsdk_dp_75 = 2131165981;

    public static final int nbsdk_dp_76 = 2131165982;

    public static final int nbsdk_dp_77 = 2131165983;

    public static final int nbsdk_dp_78 = 2131165984;

    public static final int nbsdk_dp_79 = 2131165985;

    public static final int nbsdk_dp_8 = 2131165986;

    public static final int nbsdk_dp_80 = 2131165987;

    public static final int nbsdk_dp_81 = 2131165988;

    public static final int nbsdk_dp_82 = 2131165989;

    public static final int nbsdk_dp_83 = 2131165990;

    public static final int nbsdk_dp_84 = 2131165991;

    public static final int nbsdk_dp_85 = 2131165992;

    public static final int nbsdk_dp_86 = 2131165993;

    public static final int nbsdk_dp_87 = 2131165994;

    public static final int nbsdk_dp_88 = 2131165995;

    public static final int nbsdk_dp_89 = 2131165996;

    public static final int nbsdk_dp_9 = 2131165997;

    public static final int nbsdk_dp_90 = 2131165998;

    public static final int nbsdk_dp_91 = 2131165999;

    public static final int nbsdk_dp_92 = 2131166000;

    public static final int nbsdk_dp_93 = 2131166001;

    public static final int nbsdk_dp_94 = 2131166002;

    public static final int nbsdk_dp_95 = 2131166003;

    public static final int nbsdk_dp_96 = 2131166004;

    public static final int nbsdk_dp_97 = 2131166005;

    public static final int nbsdk_dp_98 = 2131166006;

    public static final int nbsdk_dp_99 = 2131166007;

    public static final int nbsdk_sp_1 = 2131166008;

    public static final int nbsdk_sp_10 = 2131166009;

    public static final int nbsdk_sp_11 = 2131166010;

    public static final int nbsdk_sp_12 = 2131166011;

    public static final int nbsdk_sp_13 = 2131166012;

    public static final int nbsdk_sp_14 = 2131166013;

    public static final int nbsdk_sp_15 = 2131166014;

    public static final int nbsdk_sp_16 = 2131166015;

    public static final int nbsdk_sp_17 = 2131166016;

    public static final int nbsdk_sp_18 = 2131166017;

    public static final int nbsdk_sp_19 = 2131166018;

    public static final int nbsdk_sp_2 = 2131166019;

    public static final int nbsdk_sp_20 = 2131166020;

    public static final int nbsdk_sp_21 = 2131166021;

    public static final int nbsdk_sp_22 = 2131166022;

    public static final int nbsdk_sp_23 = 2131166023;

    public static final int nbsdk_sp_24 = 2131166024;

    public static final int nbsdk_sp_25 = 2131166025;

    public static final int nbsdk_sp_26 = 2131166026;

    public static final int nbsdk_sp_27 = 2131166027;

    public static final int nbsdk_sp_28 = 2131166028;

    public static final int nbsdk_sp_29 = 2131166029;

    public static final int nbsdk_sp_3 = 2131166030;

    public static final int nbsdk_sp_30 = 2131166031;

    public static final int nbsdk_sp_31 = 2131166032;

    public static final int nbsdk_sp_32 = 2131166033;

    public static final int nbsdk_sp_33 = 2131166034;

    public static final int nbsdk_sp_34 = 2131166035;

    public static final int nbsdk_sp_35 = 2131166036;

    public static final int nbsdk_sp_36 = 2131166037;

    public static final int nbsdk_sp_37 = 2131166038;

    public static final int nbsdk_sp_38 = 2131166039;

    public static final int nbsdk_sp_39 = 2131166040;

    public static final int nbsdk_sp_4 = 2131166041;

    public static final int nbsdk_sp_40 = 2131166042;

    public static final int nbsdk_sp_41 = 2131166043;

    public static final int nbsdk_sp_42 = 2131166044;

    public static final int nbsdk_sp_43 = 2131166045;

    public static final int nbsdk_sp_44 = 2131166046;

    public static final int nbsdk_sp_45 = 2131166047;

    public static final int nbsdk_sp_46 = 2131166048;

    public static final int nbsdk_sp_47 = 2131166049;

    public static final int nbsdk_sp_48 = 2131166050;

    public static final int nbsdk_sp_49 = 2131166051;

    public static final int nbsdk_sp_5 = 2131166052;

    public static final int nbsdk_sp_50 = 2131166053;

    public static final int nbsdk_sp_6 = 2131166054;

    public static final int nbsdk_sp_7 = 2131166055;

    public static final int nbsdk_sp_8 = 2131166056;

    public static final int nbsdk_sp_9 = 2131166057;

    public static final int pdp_directory_width_percent = 2131166073;
  }

  public static final class drawable {
    private drawable() {}

    public static final int catalog_item_first_level_bg = 2131230834;

    public static final int catalog_item_selected_bg = 2131230835;

    public static final int catalog_lock_icon = 2131230836;

    public static final int evaluation_tips_avatar_kefu = 2131230843;

    public static final int evaluation_tips_avatar_vip = 2131230844;

    public static final int evaluation_tips_item_bg = 2131230845;

    public static final int evaluation_tips_item_bg2 = 2131230846;

    public static final int evalutaion_tips_line = 2131230847;

    public static final int pdp_avatar_kefu = 2131230986;

    public static final int pdp_avatar_mina = 2131230987;

    public static final int pdp_bg_recite_normal = 2131230988;

    public static final int pdp_book_load_error_bg = 2131230989;

    public static final int pdp_book_page_load_error = 2131230990;

    public static final int pdp_bottom_continue_reading = 2131230991;

    public static final int pdp_bottom_continue_reading_disable = 2131230992;

    public static final int pdp_bottom_follow_reading = 2131230993;

    public static final int pdp_bottom_follow_reading_disable = 2131230994;

    public static final int pdp_bottom_function_bg = 2131230995;

    public static final int pdp_bottom_recite_reading = 2131230996;

    public static final int pdp_bottom_recite_reading_disable = 2131230997;

    public static final int pdp_bottom_repeat_reading = 2131230998;

    public static final int pdp_bottom_repeat_reading_disable = 2131230999;

    public static final int pdp_checkbox_selector = 2131231000;

    public static final int pdp_checkbox_selector_gray = 2131231001;

    public static final int pdp_circle_index_bg = 2131231002;

    public static final int pdp_continue_reading_top_tag = 2131231003;

    public static final int pdp_dialog_book_buy_bg = 2131231004;

    public static final int pdp_directory_1st_icon = 2131231005;

    public static final int pdp_directory_1st_icon_yellow = 2131231006;

    public static final int pdp_directory_close_icon = 2131231007;

    public static final int pdp_directory_unit_icon = 2131231008;

    public static final int pdp_evaluation_exit = 2131231009;

    public static final int pdp_evaluation_mic = 2131231010;

    public static final int pdp_evaluation_next_disable = 2131231011;

    public static final int pdp_evaluation_next_icon = 2131231012;

    public static final int pdp_evaluation_pre_disable = 2131231013;

    public static final int pdp_evaluation_pre_icon = 2131231014;

    public static final int pdp_evaluation_retry_icon = 2131231015;

    public static final int pdp_evaluation_score_bg_green = 2131231016;

    public static final int pdp_evaluation_score_bg_red = 2131231017;

    public static final int pdp_evaluation_score_bg_yellow = 2131231018;

    public static final int pdp_follow_bottom_bg = 2131231019;

    public static final int pdp_follow_bottom_shadow = 2131231020;

    public static final int pdp_follow_exit = 2131231021;

    public static final int pdp_follow_help = 2131231022;

    public static final int pdp_follow_next_hight_score = 2131231023;

    public static final int pdp_follow_reading_top_tag = 2131231024;

    public static final int pdp_follow_score = 2131231025;

    public static final int pdp_follow_voice1 = 2131231026;

    public static final int pdp_follow_voice2 = 2131231027;

    public static final int pdp_follow_voice3 = 2131231028;

    public static final int pdp_ic_checkbox_checked = 2131231029;

    public static final int pdp_ic_checkbox_normal = 2131231030;

    public static final int pdp_ic_checkbox_uncheck = 2131231031;

    public static final int pdp_ic_close = 2131231032;

    public static final int pdp_ic_close_long_translation = 2131231033;

    public static final int pdp_ic_pause = 2131231034;

    public static final int pdp_ic_play = 2131231035;

    public static final int pdp_ic_play_loop = 2131231036;

    public static final int pdp_ic_play_order = 2131231037;

    public static final int pdp_ic_question = 2131231038;

    public static final int pdp_ic_recite_selection = 2131231039;

    public static final int pdp_ic_refollow = 2131231040;

    public static final int pdp_ic_splitting_play_bg = 2131231041;

    public static final int pdp_ic_translation_close = 2131231042;

    public static final int pdp_icon_book_empty_page = 2131231043;

    public static final int pdp_landscape_title_text_bg = 2131231044;

    public static final int pdp_recite_error_blink_left = 2131231045;

    public static final int pdp_recite_error_blink_right = 2131231046;

    public static final int pdp_recite_reading_top_tag = 2131231047;

    public static final int pdp_record_pause = 2131231048;

    public static final int pdp_repeat_end_gif = 2131231049;

    public static final int pdp_repeat_play_frame1 = 2131231050;

    public static final int pdp_repeat_play_frame2 = 2131231051;

    public static final int pdp_repeat_play_frame3 = 2131231052;

    public static final int pdp_repeat_play_icon_frame_anim = 2131231053;

    public static final int pdp_repeat_reading_quit = 2131231054;

    public static final int pdp_repeat_reading_top_tag = 2131231055;

    public static final int pdp_repeat_start_gif = 2131231056;

    public static final int pdp_repeat_state_pause = 2131231057;

    public static final int pdp_repeat_state_play = 2131231058;

    public static final int pdp_result_rounded_top_border = 2131231059;

    public static final int pdp_selector_play_model = 2131231060;

    public static final int pdp_selector_play_pause = 2131231061;

    public static final int pdp_selector_repeat_play_state = 2131231062;

    public static final int pdp_selector_setting_switch = 2131231063;

    public static final int pdp_sentence_splitting_bg = 2131231064;

    public static final int pdp_setting_more = 2131231065;

    public static final int pdp_setting_switch_disable = 2131231066;

    public static final int pdp_setting_switch_enable = 2131231067;

    public static final int pdp_shape_bg_recite_track = 2131231068;

    public static final int pdp_shape_book_loading_bg = 2131231069;

    public static final int pdp_shape_buy_dialog_cancel_bg = 2131231070;

    public static final int pdp_shape_buy_dialog_confirm_bg = 2131231071;

    public static final int pdp_shape_current_recite_track_shade = 2131231072;

    public static final int pdp_shape_landscape_book_spilt = 2131231073;

    public static final int pdp_shape_recite_track_shade = 2131231074;

    public static final int pdp_shape_repeat_select_bg = 2131231075;

    public static final int pdp_shape_repeat_select_landscape_bg = 2131231076;

    public static final int pdp_shape_setting_inner_bg = 2131231077;

    public static final int pdp_shape_setting_inner_landscape_bg = 2131231078;

    public static final int pdp_shape_setting_out_bg = 2131231079;

    public static final int pdp_shape_setting_out_landscape_bg = 2131231080;

    public static final int pdp_shape_setting_spit_line = 2131231081;

    public static final int pdp_shape_title_bg = 2131231082;

    public static final int pdp_show_long_translation = 2131231083;

    public static final int pdp_title_back = 2131231084;

    public static final int pdp_title_catalog = 2131231085;

    public static final int pdp_title_catalog_landscape = 2131231086;

    public static final int pdp_title_setting = 2131231087;

    public static final int pdp_title_setting_landscape = 2131231088;

    public static final int pdp_track_play_icon_bg = 2131231089;

    public static final int pdp_track_tag = 2131231090;

    public static final int pdp_track_white_bg = 2131231091;

    public static final int pdp_translation_bg = 2131231092;

    public static final int pdp_video_tag = 2131231093;

    public static final int pdp_voice_anim = 2131231094;

    public static final int pdp_white_close = 2131231095;

    public static final int pep_bottom_continue_reading = 2131231096;

    public static final int pep_bottom_continue_reading_disable = 2131231097;

    public static final int pep_bottom_follow_reading = 2131231098;

    public static final int pep_bottom_follow_reading_disable = 2131231099;

    public static final int pep_bottom_recite_reading = 2131231100;

    public static final int pep_bottom_recite_reading_disable = 2131231101;

    public static final int pep_bottom_repeat_reading = 2131231102;

    public static final int pep_bottom_repeat_reading_disable = 2131231103;

    public static final int pep_title_catalog = 2131231104;

    public static final int pep_title_setting = 2131231105;

    public static final int shape_evaluation_score_green_bg = 2131231106;

    public static final int shape_evaluation_score_red_bg = 2131231107;

    public static final int shape_evaluation_score_yellow_bg = 2131231108;

    public static final int shape_sentence_bg = 2131231109;
  }

  public static final class font {
    private font() {}

    public static final int abeezee_regular = 2131296256;

    public static final int pinyin = 2131296257;
  }

  public static final class id {
    private id() {}

    public static final int LEFT_RIGHT = 2131361797;

    public static final int TOP_BOTTOM = 2131361805;

    public static final int action_bar_container = 2131361848;

    public static final int barrier = 2131361904;

    public static final int beforeGroup = 2131361906;

    public static final int below_section_mark = 2131361909;

    public static final int bg = 2131361911;

    public static final int bg_anchor = 2131361912;

    public static final int bg_view = 2131361913;

    public static final int book_image_tag = 2131361915;

    public static final int bottom = 2131361916;

    public static final int bottom_function_bg = 2131361919;

    public static final int bottom_shadow = 2131361920;

    public static final int bottom_sides = 2131361921;

    public static final int bt_cancel = 2131361926;

    public static final int bt_confirm = 2131361928;

    public static final int bt_retry = 2131361930;

    public static final int bt_single_confirm = 2131361931;

    public static final int btn_start_recite = 2131361933;

    public static final int checkbox = 2131361947;

    public static final int circle_mic = 2131361957;

    public static final int cl_bottom = 2131361958;

    public static final int cl_bottom_container = 2131361959;

    public static final int cl_bottom_fun_component_root = 2131361960;

    public static final int cl_check = 2131361961;

    public static final int cl_container = 2131361962;

    public static final int cl_content = 2131361963;

    public static final int cl_dir = 2131361964;

    public static final int cl_evaluation_container = 2131361965;

    public static final int cl_item = 2131361966;

    public static final int cl_main = 2131361967;

    public static final int cl_operator = 2131361968;

    public static final int cl_portrait = 2131361969;

    public static final int cl_recite_hint = 2131361970;

    public static final int cl_score = 2131361971;

    public static final int cl_single_evaluation_container = 2131361972;

    public static final int componentContainer = 2131361979;

    public static final int container_recite = 2131361983;

    public static final int content_container = 2131361986;

    public static final int customContainer = 2131361994;

    public static final int device_info = 2131362010;

    public static final int dialog_close = 2131362012;

    public static final int emptyPageLayout = 2131362035;

    public static final int end = 2131362037;

    public static final int error_blink_left = 2131362042;

    public static final int error_blink_right = 2131362043;

    public static final int evaluation_countdown_ring = 2131362044;

    public static final int extra_view = 2131362097;

    public static final int extra_view1 = 2131362098;

    public static final int extra_view2 = 2131362099;

    public static final int extra_view3 = 2131362100;

    public static final int fl_paster = 2131362112;

    public static final int fl_title_component_root = 2131362113;

    public static final int gradient_text_view = 2131362123;

    public static final int group = 2131362126;

    public static final int group_btn = 2131362127;

    public static final int group_content = 2131362128;

    public static final int group_detail = 2131362129;

    public static final int group_score = 2131362131;

    public static final int hint_group = 2131362138;

    public static final int ic_close = 2131362143;

    public static final int img_close = 2131362150;

    public static final int img_play = 2131362151;

    public static final int img_play_mode = 2131362152;

    public static final int img_play_state = 2131362153;

    public static final int img_question = 2131362154;

    public static final int img_quite = 2131362155;

    public static final int img_record = 2131362156;

    public static final int img_show = 2131362157;

    public static final int immersion_fits_layout_overlap = 2131362159;

    public static final int immersion_navigation_bar_view = 2131362160;

    public static final int immersion_status_bar_view = 2131362161;

    public static final int include_interact = 2131362162;

    public static final int index_container = 2131362164;

    public static final int itemView = 2131362170;

    public static final int iv_back = 2131362175;

    public static final int iv_catalog = 2131362176;

    public static final int iv_close = 2131362177;

    public static final int iv_empty_icon = 2131362178;

    public static final int iv_exit = 2131362179;

    public static final int iv_flag = 2131362180;

    public static final int iv_help = 2131362181;

    public static final int iv_icon = 2131362182;

    public static final int iv_kefu = 2131362183;

    public static final int iv_lock = 2131362184;

    public static final int iv_mic = 2131362185;

    public static final int iv_more = 2131362186;

    public static final int iv_next = 2131362187;

    public static final int iv_play_record = 2131362188;

    public static final int iv_play_state = 2131362189;

    public static final int iv_previous = 2131362190;

    public static final int iv_quit = 2131362191;

    public static final int iv_retry = 2131362192;

    public static final int iv_score = 2131362193;

    public static final int iv_setting = 2131362194;

    public static final int iv_switch = 2131362195;

    public static final int iv_top_tag = 2131362196;

    public static final int iv_track = 2131362197;

    public static final int iv_track_play_anim = 2131362198;

    public static final int iv_unit_icon = 2131362199;

    public static final int iv_vip = 2131362200;

    public static final int left = 2131362205;

    public static final int leftItemView = 2131362206;

    public static final int line = 2131362210;

    public static final int list = 2131362215;

    public static final int ll_error = 2131362219;

    public static final int ll_more = 2131362220;

    public static final int ll_progress = 2131362221;

    public static final int lottie_left = 2131362224;

    public static final int lottie_result = 2131362225;

    public static final int lottie_right = 2131362226;

    public static final int oval = 2131362313;

    public static final int padding_anchor = 2131362316;

    public static final int pageItem = 2131362317;

    public static final int pdp_view_enable_tag = 2131362326;

    public static final int photo_view = 2131362329;

    public static final int recyclerView = 2131362345;

    public static final int recycler_view = 2131362346;

    public static final int rectangle = 2131362343;

    public static final int right = 2131362350;

    public static final int rightItemView = 2131362351;

    public static final int ring = 2131362355;

    public static final int rippleView = 2131362356;

    public static final int round_bg = 2131362360;

    public static final int round_container = 2131362361;

    public static final int row_index_key = 2131362363;

    public static final int score1 = 2131362369;

    public static final int score11 = 2131362370;

    public static final int score12 = 2131362371;

    public static final int score13 = 2131362372;

    public static final int score2 = 2131362373;

    public static final int score21 = 2131362374;

    public static final int score22 = 2131362375;

    public static final int score23 = 2131362376;

    public static final int score3 = 2131362377;

    public static final int score31 = 2131362378;

    public static final int score32 = 2131362379;

    public static final int score33 = 2131362380;

    public static final int scroll_view = 2131362386;

    public static final int seekBar = 2131362398;

    public static final int sides = 2131362408;

    public static final int space = 2131362421;

    public static final int space_top_bg_anchor = 2131362422;

    public static final int splitting_sentence_view = 2131362429;

    public static final int start = 2131362438;

    public static final int tag_element_rect = 2131362456;

    public static final int tag_element_score_view = 2131362457;

    public static final int textProgress = 2131362474;

    public static final int tiny_container = 2131362491;

    public static final int tiny_content_frame = 2131362492;

    public static final int tip_container = 2131362493;

    public static final int tips_container = 2131362494;

    public static final int title = 2131362495;

    public static final int top = 2131362501;

    public static final int top_bg = 2131362505;

    public static final int top_space = 2131362506;

    public static final int trackInfoContainer = 2131362509;

    public static final int track_shadow = 2131362510;

    public static final int translation_view = 2131362518;

    public static final int tv_accuracy = 2131362522;

    public static final int tv_accuracy_label = 2131362523;

    public static final int tv_accuracy_text = 2131362524;

    public static final int tv_book_name = 2131362528;

    public static final int tv_catalog = 2131362529;

    public static final int tv_check_count = 2131362530;

    public static final int tv_close = 2131362531;

    public static final int tv_content = 2131362532;

    public static final int tv_countdown = 2131362533;

    public static final int tv_empty_hint = 2131362534;

    public static final int tv_end = 2131362535;

    public static final int tv_error_desc = 2131362536;

    public static final int tv_evaluation_list_tips = 2131362537;

    public static final int tv_exit = 2131362538;

    public static final int tv_fluency = 2131362539;

    public static final int tv_fluency_label = 2131362540;

    public static final int tv_fluency_text = 2131362541;

    public static final int tv_hint = 2131362543;

    public static final int tv_integrity = 2131362545;

    public static final int tv_integrity_label = 2131362546;

    public static final int tv_integrity_text = 2131362547;

    public static final int tv_kefu = 2131362548;

    public static final int tv_know = 2131362549;

    public static final int tv_landscape_book_name = 2131362550;

    public static final int tv_name = 2131362554;

    public static final int tv_original = 2131362556;

    public static final int tv_page = 2131362557;

    public static final int tv_play_mode = 2131362558;

    public static final int tv_play_state = 2131362559;

    public static final int tv_quite = 2131362560;

    public static final int tv_recite_index = 2131362561;

    public static final int tv_repeat_hint = 2131362562;

    public static final int tv_result = 2131362563;

    public static final int tv_score = 2131362565;

    public static final int tv_score_unit = 2131362566;

    public static final int tv_selection = 2131362567;

    public static final int tv_sentence = 2131362568;

    public static final int tv_sentence_score = 2131362569;

    public static final int tv_setting = 2131362570;

    public static final int tv_show = 2131362571;

    public static final int tv_single_evaluation_content = 2131362572;

    public static final int tv_start = 2131362573;

    public static final int tv_status = 2131362574;

    public static final int tv_tips = 2131362577;

    public static final int tv_title = 2131362578;

    public static final int tv_total_tips = 2131362579;

    public static final int tv_translation = 2131362580;

    public static final int tv_unit = 2131362581;

    public static final int tv_vip = 2131362582;

    public static final int tv_word = 2131362583;

    public static final int tv_word_score = 2131362584;

    public static final int videoInfoContainer = 2131362596;

    public static final int viewShade = 2131362598;

    public static final int view_bg = 2131362599;

    public static final int view_content_shadow = 2131362600;

    public static final int view_shade = 2131362602;

    public static final int view_shadow = 2131362603;

    public static final int view_spit_line = 2131362604;

    public static final int view_track = 2131362605;

    public static final int viewpage2 = 2131362611;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_book_reader = 2131558429;

    public static final int activity_net_test = 2131558431;

    public static final int common_evaluation_tips_component = 2131558437;

    public static final int merge_translation_view = 2131558482;

    public static final int pdp_book_common_dialog = 2131558527;

    public static final int pdp_book_item_view = 2131558528;

    public static final int pdp_follow_track_view = 2131558529;

    public static final int pdp_include_interact_bottom = 2131558530;

    public static final int pdp_item_book_page_landscape = 2131558531;

    public static final int pdp_item_book_page_portrait = 2131558532;

    public static final int pdp_item_bottom_function = 2131558533;

    public static final int pdp_item_directory = 2131558534;

    public static final int pdp_item_follow_evaluation_sentence = 2131558535;

    public static final int pdp_item_follow_sentence = 2131558536;

    public static final int pdp_item_recite_sentence = 2131558537;

    public static final int pdp_item_score = 2131558538;

    public static final int pdp_item_sentence_splitting = 2131558539;

    public static final int pdp_item_setting = 2131558540;

    public static final int pdp_layout_book_empty_page = 2131558541;

    public static final int pdp_layout_bottom_function_component = 2131558542;

    public static final int pdp_layout_catalog_component = 2131558543;

    public static final int pdp_layout_continue_reading_component = 2131558544;

    public static final int pdp_layout_evaluation_component = 2131558545;

    public static final int pdp_layout_follow_component = 2131558546;

    public static final int pdp_layout_left_menu_component = 2131558547;

    public static final int pdp_layout_long_sentence = 2131558548;

    public static final int pdp_layout_recite_component = 2131558549;

    public static final int pdp_layout_repeat_reading_component = 2131558550;

    public static final int pdp_layout_sentence_splitting = 2131558551;

    public static final int pdp_layout_sentence_splitting_component = 2131558552;

    public static final int pdp_layout_setting_component = 2131558553;

    public static final int pdp_layout_single_evaluation_component = 2131558554;

    public static final int pdp_layout_single_evaluation_result_component = 2131558555;

    public static final int pdp_layout_title_component = 2131558556;

    public static final int pdp_recite_tips = 2131558557;

    public static final int pdp_recite_track_view = 2131558558;

    public static final int pdp_scores_component = 2131558559;

    public static final int pdp_stub_recite_element = 2131558560;

    public static final int pdp_track_view = 2131558561;

    public static final int pdp_word_score_text_view = 2131558562;

    public static final int player_view = 2131558563;
  }

  public static final class string {
    private string() {}

    public static final int long_sentence_segments = 2131755125;

    public static final int pdp_recite_hide_tips = 2131755190;

    public static final int pdp_recite_tips = 2131755191;
  }

  public static final class style {
    private style() {}

    public static final int NBBookDialogTheme = 2131820823;

    public static final int NBBookReaderTheme = 2131820824;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] BubbleSeekBar = {
      16842766, 2130968700, 2130968701, 2130968702, 2130968703,
      2130968704, 2130968705, 2130968706, 2130968707, 2130968708,
      2130968709, 2130968710, 2130968711, 2130968712, 2130968713,
      2130968714, 2130968715, 2130968716, 2130968717, 2130968718,
      2130968719, 2130968720, 2130968721, 2130968722, 2130968723,
      2130968724, 2130968725, 2130968726, 2130968727, 2130968728,
      2130968729, 2130968730, 2130968731, 2130968732, 2130968733
    };

    public static final int BubbleSeekBar_android_enabled = 0;

    public static final int BubbleSeekBar_bsb_always_show_bubble = 1;

    public static final int BubbleSeekBar_bsb_always_show_bubble_delay = 2;

    public static final int BubbleSeekBar_bsb_anim_duration = 3;

    public static final int BubbleSeekBar_bsb_auto_adjust_section_mark = 4;

    public static final int BubbleSeekBar_bsb_bubble_color = 5;

    public static final int BubbleSeekBar_bsb_bubble_text_color = 6;

    public static final int BubbleSeekBar_bsb_bubble_text_size = 7;

    public static final int BubbleSeekBar_bsb_hide_bubble = 8;

    public static final int BubbleSeekBar_bsb_is_float_type = 9;

    public static final int BubbleSeekBar_bsb_max = 10;

    public static final int BubbleSeekBar_bsb_min = 11;

    public static final int BubbleSeekBar_bsb_progress = 12;

    public static final int BubbleSeekBar_bsb_rtl = 13;

    public static final int BubbleSeekBar_bsb_second_track_color = 14;

    public static final int BubbleSeekBar_bsb_second_track_size = 15;

    public static final int BubbleSeekBar_bsb_section_count = 16;

    public static final int BubbleSeekBar_bsb_section_text_color = 17;

    public static final int BubbleSeekBar_bsb_section_text_interval = 18;

    public static final int BubbleSeekBar_bsb_section_text_position = 19;

    public static final int BubbleSeekBar_bsb_section_text_size = 20;

    public static final int BubbleSeekBar_bsb_seek_by_section = 21;

    public static final int BubbleSeekBar_bsb_seek_step_section = 22;

    public static final int BubbleSeekBar_bsb_show_progress_in_float = 23;

    public static final int BubbleSeekBar_bsb_show_section_mark = 24;

    public static final int BubbleSeekBar_bsb_show_section_text = 25;

    public static final int BubbleSeekBar_bsb_show_thumb_text = 26;

    public static final int BubbleSeekBar_bsb_thumb_color = 27;

    public static final int BubbleSeekBar_bsb_thumb_radius = 28;

    public static final int BubbleSeekBar_bsb_thumb_radius_on_dragging = 29;

    public static final int BubbleSeekBar_bsb_thumb_text_color = 30;

    public static final int BubbleSeekBar_bsb_thumb_text_size = 31;

    public static final int BubbleSeekBar_bsb_touch_to_seek = 32;

    public static final int BubbleSeekBar_bsb_track_color = 33;

    public static final int BubbleSeekBar_bsb_track_size = 34;

    public static final int[] BubbleView = {
      2130969348, 2130969354, 2130969355, 2130969356, 2130969357,
      2130969358, 2130969359, 2130969360
    };

    public static final int BubbleView_nb_arrow_position_percent = 0;

    public static final int BubbleView_nb_shape_bubble_arrowHeight = 1;

    public static final int BubbleView_nb_shape_bubble_arrowPosition = 2;

    public static final int BubbleView_nb_shape_bubble_arrowRadius = 3;

    public static final int BubbleView_nb_shape_bubble_arrowWidth = 4;

    public static final int BubbleView_nb_shape_bubble_borderColor = 5;

    public static final int BubbleView_nb_shape_bubble_borderRadius = 6;

    public static final int BubbleView_nb_shape_bubble_borderWidth = 7;

    public static final int[] CircleView = {
      2130969361, 2130969362
    };

    public static final int CircleView_nb_shape_circle_borderColor = 0;

    public static final int CircleView_nb_shape_circle_borderWidth = 1;

    public static final int[] FlatTextView = {
      2130969001, 2130969002, 2130969003, 2130969004, 2130969005,
      2130969006, 2130969007, 2130969008, 2130969009, 2130969010,
      2130969011, 2130969012, 2130969497
    };

    public static final int FlatTextView_flat_activeEnable = 0;

    public static final int FlatTextView_flat_content_center = 1;

    public static final int FlatTextView_flat_cornerPosition = 2;

    public static final int FlatTextView_flat_cornerRadius = 3;

    public static final int FlatTextView_flat_drawablePosition = 4;

    public static final int FlatTextView_flat_endColor = 5;

    public static final int FlatTextView_flat_fillColor = 6;

    public static final int FlatTextView_flat_orientation = 7;

    public static final int FlatTextView_flat_pressedColor = 8;

    public static final int FlatTextView_flat_startColor = 9;

    public static final int FlatTextView_flat_strokeColor = 10;

    public static final int FlatTextView_flat_strokeWidth = 11;

    public static final int FlatTextView_shapeMode = 12;

    public static final int[] GradientTextView = {
      2130968767, 2130969391
    };

    public static final int GradientTextView_change_color = 0;

    public static final int GradientTextView_original_color = 1;

    public static final int[] MaxWidthPercentTextView = {
      2130969378
    };

    public static final int MaxWidthPercentTextView_nb_textview_max_width_percent = 0;

    public static final int[] PdpFlowLayout = {
      16842927, 2130969014, 2130969126, 2130969220, 2130969294
    };

    public static final int PdpFlowLayout_android_gravity = 0;

    public static final int PdpFlowLayout_flowSpanCount = 1;

    public static final int PdpFlowLayout_itemSpacing = 2;

    public static final int PdpFlowLayout_lineSpacing = 3;

    public static final int PdpFlowLayout_maxLines = 4;

    public static final int[] RingCountdownView = {
      2130969352, 2130969353
    };

    public static final int RingCountdownView_nb_ring_countdown_color = 0;

    public static final int RingCountdownView_nb_ring_countdown_stroke_width = 1;

    public static final int[] RoundRectView = {
      2130969368, 2130969369, 2130969370, 2130969371, 2130969372,
      2130969373, 2130969374
    };

    public static final int RoundRectView_nb_shape_roundRect_all_radius = 0;

    public static final int RoundRectView_nb_shape_roundRect_borderColor = 1;

    public static final int RoundRectView_nb_shape_roundRect_borderWidth = 2;

    public static final int RoundRectView_nb_shape_roundRect_bottomLeftRadius = 3;

    public static final int RoundRectView_nb_shape_roundRect_bottomRightRadius = 4;

    public static final int RoundRectView_nb_shape_roundRect_topLeftRadius = 5;

    public static final int RoundRectView_nb_shape_roundRect_topRightRadius = 6;

    public static final int[] ShapeOfView = {
      2130969363, 2130969364, 2130969365, 2130969366, 2130969367
    };

    public static final int ShapeOfView_nb_shape_clip_drawable = 0;

    public static final int ShapeOfView_nb_shape_max_height = 1;

    public static final int ShapeOfView_nb_shape_max_height_percent = 2;

    public static final int ShapeOfView_nb_shape_max_width = 3;

    public static final int ShapeOfView_nb_shape_max_width_percent = 4;

    public static final int[] TextImageButton = {
      2130969349, 2130969350, 2130969351, 2130969375, 2130969376,
      2130969377
    };

    public static final int TextImageButton_nb_image = 0;

    public static final int TextImageButton_nb_image_size = 1;

    public static final int TextImageButton_nb_image_text_interval = 2;

    public static final int TextImageButton_nb_text = 3;

    public static final int TextImageButton_nb_textColor = 4;

    public static final int TextImageButton_nb_textSize = 5;
  }
}
