package com.android.core.theme

/**
 * 테마 색상 값 container
 *
 * Compose 의존 없이 Color Int 값만 담은 순수 data class.
 *
 * 명명 규칙:
 *  - surface*: 배경/표면
 *  - text*: 텍스트 (textPrimary, textSecondary 등)
 *  - primary*: 수치/강조
 *  - success/error/warning/info: 시맨틱 상태
 *  - 나머지(divider, overlay 등): 특수 용도
 */
data class ThemeColors(
    // ── 배경/표면 ──
    /** 기본 표면 배경 */
    val surface: Int,
    /** 스크린 전체 배경 */
    val surfaceScreen: Int,
    /** 코인 pill 배경 */
    val surfaceCoinPill: Int,
    /** 월페이퍼 카드 배경 */
    val wallpaperCard: Int,

    /** 스크린 카드 배경 */
    val surfaceScreenCard: Int,
    /** 다이얼로그 배경 */
    val surfaceDialog: Int,
    /** 월페이퍼 타이틀바 배경 */
    val surfaceWallpaperTitleBar: Int,
    /** 월페이퍼 하단 네비 배경 */
    val surfaceWallpaperNav: Int,
    /** 하단 네비 배경 */
    val surfaceNav: Int,
    /** 드로어 배경 */
    val surfaceDrawer: Int,
    /** 입력 영역 배경 */
    val surfaceInput: Int,
    /** 입력 필드 배경 */
    val surfaceInputField: Int,
    /** 오버레이 배경 */
    val surfaceOverlay: Int,

    // ── 탭/인디케이터 ──
    /** 월페이퍼 탭 바 배경 */
    val wallpaperTabBar: Int,
    /** 스크린 탭 바 배경 */
    val screenTabBar: Int,
    /** 월페이퍼 탭 선택 텍스트 */
    val wallpaperTabTextSelected: Int,
    /** 월페이퍼 탭 비선택 텍스트 */
    val wallpaperTabTextUnselected: Int,
    /** 스크린 탭 선택 텍스트 */
    val screenTabTextSelected: Int,
    /** 스크린 탭 비선택 텍스트 */
    val screenTabTextUnselected: Int,
    /** 월페이퍼 탭 인디케이터 */
    val wallpaperTabIndicator: Int,
    /** 스크린 탭 인디케이터 */
    val screenTabIndicator: Int,

    // ── Pill 탭 ──
    /** pill 탭 바 배경 */
    val pillTabBar: Int,
    /** pill 탭 인디케이터 */
    val pillTabIndicator: Int,
    /** pill 탭 선택 텍스트 */
    val pillTabTextSelected: Int,
    /** pill 탭 비선택 텍스트 */
    val pillTabTextUnselected: Int,

    // ── Primary (수치 강조) ──
    /** 기본 강조 색 */
    val primary: Int,
    /** primary 20 변형 */
    val primary20: Int,
    /** primary 40 변형 */
    val primary40: Int,

    // ── Gradient ──
    /** 그라디언트 시작 */
    val gradientStart: Int,
    /** 그라디언트 끝 */
    val gradientEnd: Int,

    // ── 텍스트 ──
    /** 주요 텍스트 */
    val textPrimary: Int,
    /** 설명/부제 텍스트 */
    val textSecondary: Int,
    /** 보조 텍스트 */
    val textTertiary: Int,
    /** 비활성 텍스트 */
    val textDisabled: Int,
    /** 강조 텍스트 */
    val textAccent: Int,
    /** 스텝수 텍스트 */
    val textStepCount: Int,
    /** primary 배경 위 텍스트 */
    val textOnPrimary: Int,

    // ── 시맨틱 ──
    /** 성공 */
    val success: Int,
    /** 에러/위험 */
    val error: Int,
    /** 경고 */
    val warning: Int,
    /** 정보 */
    val info: Int,

    // ── 네비게이션 ──
    /** 네비 선택 아이콘 */
    val navSelected: Int,
    /** 네비 비선택 아이콘 */
    val navUnselected: Int,

    // ── 링 ──
    /** 링 progress 그라디언트 시작 */
    val ringProgressStart: Int,
    /** 링 progress 그라디언트 끝 */
    val ringProgressEnd: Int,
    /** 링 background 트랙 */
    val ringBg: Int,

    // ── 주간 링 ──
    /** 주간 링 background 트랙 */
    val weekRingBg: Int,
    /** 주간 링 progress */
    val weekRingProgress: Int,
    /** 주간 라벨 (활성 날짜) */
    val weekLabelActive: Int,
    /** 주간 라벨 (비활성 날짜) */
    val weekLabelInactive: Int,

    // ── 구분선 ──
    /** 월페이퍼 카드 구분선 */
    val wallpaperCardDivider: Int,
    /** 스크린 카드 구분선 */
    val screenCardDivider: Int,

    // ── 스위치 ──
    /** 스위치 트랙 활성 */
    val switchTrackActive: Int,
    /** 스위치 트랙 비활성 */
    val switchTrackInactive: Int,

    // ── 시스템 바 ──
    /** 상태바 색상 */
    val statusBar: Int,
    /** 네비게이션 바 색상 */
    val navigationBar: Int,

    // ── 기타 ──
    /** 스토어 버튼 */
    val btnStore: Int,
    /** 쿠폰 아이콘 배경 */
    val iconCoupon: Int,
    /** 피드백 카드 (사용자 작성) 배경 */
    val feedbackCardUser: Int,
    /** 피드백 카드 (cs) 배경 */
    val feedbackCardCs: Int,
)
