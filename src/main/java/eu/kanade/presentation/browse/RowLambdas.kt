package eu.kanade.presentation.browse

import eu.kanade.presentation.libraryUpdateError.components.LibraryUpdateErrorUiModel
import kotlin.jvm.functions.Function1 as JFunction1
import kotlin.jvm.functions.Function4 as JFunction4

/** One library-update error's row: [SourceFeedScreenLambda12]'s classId 2. */
fun `SourceFeedScreenKt$$ExternalSyntheticLambda12`(
    item: LibraryUpdateErrorUiModel.Item,
    selectMode: Boolean,
    onSelectItem: Function4<*, *, *, *, *>,
    onClickItem: Function1<*, *>,
    onClickCover: Function1<*, *>,
    onClickShowDetails: Function1<*, *>,
) = SourceFeedScreenLambda12(
    item, selectMode, onSelectItem as JFunction4<*, *, *, *, *>, onClickItem as JFunction1<*, *>,
    onClickCover as JFunction1<*, *>, onClickShowDetails as JFunction1<*, *>,
)
