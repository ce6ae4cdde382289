/*
 * Horizontal progress row for an update: a ProgressBar, a percent label, and a description that
 * switches between a catalogue text and an items text. Updates arrive through the ProgressHandler
 * returned by getProgressHandler. The handler shows the row on progress and hides it on finished,
 * and it ignores both once invalidate has been called.
 */
package ru.velrofen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.velrofen.R;

public class UpdateProgress extends CompatibleLinearLayout {
	private static final String DEBUG_TAG = "GSA:UpdateProgress";
	/**
	 * Field initializers run after the super constructor, so getContext already works here. Both
	 * texts are read once.
	 */
	private final CharSequence mCatalogueDescripton = getContext().getString(R.string.update_progress_catalogue);
	private final CharSequence mItemsDescription = getContext().getString(R.string.update_progress_items);
	private final ProgressBar progressBar;
	private final TextView percents;
	private final TextView description;
	private boolean descriptionAboutCatalogue;

	public UpdateProgress(Context context) {
		this(context, null);
	}

	public UpdateProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UpdateProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(HORIZONTAL);

		inflateView(R.layout.update_progress);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		percents = (TextView) findViewById(R.id.percents);
		description = (TextView) findViewById(R.id.description);

		// The row starts in the catalogue state at 0%, before any handler callback arrives.
		changeDescription(true);
		progressBar.setProgress(0);
		percents.setText("0%");
	}

	private void changeDescription(boolean isForCatalogue) {
		descriptionAboutCatalogue = isForCatalogue;
		// The flag is recorded even when the layout has no description view.
		if (description != null) {
			if (descriptionAboutCatalogue) {
				description.setText(mCatalogueDescripton);
			} else {
				description.setText(mItemsDescription);
			}
		}

	}

	public static interface ProgressHandler {
		void progress(int percents, boolean isForCatalogue);

		void finished();
		
		void invalidate();
	}

	/**
	 * There is one handler per view. Callers keep it and call invalidate when the view should stop
	 * reacting; after that, later callbacks change nothing.
	 */
	private final ProgressHandler updateProgressHandler = new ProgressHandler() {
		// once invalidated, further callbacks no longer touch the view
		private AtomicBoolean isValid = new AtomicBoolean(true); 
		@Override
		public void progress(int percents, boolean isCatalogueUpdate) {
			if(isValid.get()) {
				if (UpdateProgress.this.getVisibility() == View.GONE)
					UpdateProgress.this.setVisibility(View.VISIBLE);
				UpdateProgress.this.percents.setText(String.valueOf(percents) + "%");
				progressBar.setProgress(percents);
				// The description is reset only when the kind of update changes, for example from
				// catalogue to items.
				if (UpdateProgress.this.descriptionAboutCatalogue != isCatalogueUpdate) {
					UpdateProgress.this.changeDescription(isCatalogueUpdate);
				}
			}
		}

		@Override
		public void finished() {
			if(isValid.get()) {
				UpdateProgress.this.setVisibility(View.GONE);
			}
		}

		@Override
		public void invalidate() {	
			// Nothing sets the flag back to true, so an invalidated handler stays inert for the
			// life of this view.
			isValid.set(false);
		}
	};

	public ProgressHandler getProgressHandler() {
		return updateProgressHandler;
	}
}
